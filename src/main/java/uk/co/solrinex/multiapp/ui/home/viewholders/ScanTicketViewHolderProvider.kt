/*
 * Shows a card whose ticketScanner button reports a TICKET_SCAN tap to the listener given in the
 * constructor.
 */
package uk.co.solrinex.multiapp.ui.home.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.ui.common.widgets.RoundedButton
import uk.co.solrinex.multiapp.ui.home.HomeFragment
import uk.co.solrinex.multiapp.ui.home.HomeFragment.OnItemClickListener

/**
 * Typed on Any?, and bind never reads the model, so any item or null can be bound.
 */
class ScanTicketViewHolderProvider(override val containerView: View, private val listener: OnItemClickListener) : RecyclerView.ViewHolder(containerView),
    LayoutContainer, ViewHolderProvider<Any?> {
    override fun bind (model: Any?) {
        // The listener gets null as the item because this card stands for no result, only the
        // target tells the taps apart.
        containerView.findViewById<RoundedButton>(R.id.ticketScanner).setOnClickListener {
            listener.onItemClick(null, HomeFragment.ItemClickTarget.TICKET_SCAN)
        }
    }

}
