/*
 * Lists generated tickets. Each row shows the ticket's name, its balls in wrapping rows and a save
 * button. The list is fixed when the adapter is built. Each bind gives the row a fresh
 * ResultBallAdapter filled with the ticket's balls through its differ. Tapping save hands the
 * ticket to the listener.
 */
package uk.co.solrinex.multiapp.ui.numbergenerator.history

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_user_ticket_generated.*

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.items.UserTicketItem
import uk.co.solrinex.multiapp.ui.common.adapters.ResultBallAdapter
import uk.co.solrinex.multiapp.ui.home.viewholders.ViewHolderProvider
import uk.co.solrinex.multiapp.util.asBallRecycler
import uk.co.solrinex.multiapp.util.inflate

class NumberGeneratorHistoryAdapter(
    private val items: List<UserTicketItem.Generated>,
    private val listener: NumberGeneratorHistoryFragment.OnSaveClick
) :
    RecyclerView.Adapter<NumberGeneratorHistoryAdapter.NumberGeneratorHistoryViewHolder>() {
    override fun getItemCount(): Int = items.size
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NumberGeneratorHistoryViewHolder =
        NumberGeneratorHistoryViewHolder(inflate(parent, R.layout.item_user_ticket_generated, false))

    override fun onBindViewHolder(holder: NumberGeneratorHistoryViewHolder, position: Int) =
        holder.bind(items[position])

    inner class NumberGeneratorHistoryViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer,
        ViewHolderProvider<UserTicketItem.Generated> {
        init {
            // Runs once per holder. bind still replaces the layout manager on every bind.
            ballRecycler.asBallRecycler(containerView.context)
        }

        override fun bind(model: UserTicketItem.Generated) {
            generatedName.text = model.originalName
            // A new layout manager on each bind. Balls fill each row from the start and wrap onto
            // a new line when the row is full.
            ballRecycler.layoutManager =
                FlexboxLayoutManager(containerView.context).apply {
                    flexDirection = FlexDirection.ROW
                    justifyContent = JustifyContent.FLEX_START
                    flexWrap = FlexWrap.WRAP
                    alignItems = AlignItems.FLEX_START
                }
            // A new ball adapter on each bind, so a recycled row never shows the previous ticket's
            // balls.
            with(ResultBallAdapter()) {
                differ.submitList(model.balls)
                ballRecycler.adapter = this
            }
            // The click listener is replaced on each bind, so a tap reports the ticket the row
            // shows now.
            save.setOnClickListener {
                listener.onClick(model)
            }
            // Tickets already saved to the checker show a disabled save button, others an enabled one.
            save.toggleEnabled(!model.savedToChecker)
        }
    }
}
