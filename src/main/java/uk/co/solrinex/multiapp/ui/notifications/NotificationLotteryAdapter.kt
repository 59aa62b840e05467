/*
 * Lists lotteries by their localised names, taking a fixed list at construction. To change the
 * rows, the owner builds a new adapter. Rows reach their views through LayoutContainer's synthetic
 * access, and each bind reattaches the click so that it reports the lottery shown.
 */
package uk.co.solrinex.multiapp.ui.notifications

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_notification_lottery.*

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.ui.home.viewholders.ViewHolderProvider
import uk.co.solrinex.multiapp.util.inflate

/** The lotteries on the notifications screen; a tap opens that lottery's settings. */
class NotificationLotteryAdapter(
    private val items: List<Lottery>,
    private val onClick: (Lottery) -> Unit
) : RecyclerView.Adapter<NotificationLotteryAdapter.NotificationLotteryViewHolder>() {

    /**
     * The list never changes, so the count is fixed for this adapter.
     */
    override fun getItemCount(): Int = items.size

    /**
     * Rows come from item_notification_lottery.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationLotteryViewHolder =
        NotificationLotteryViewHolder(parent.inflate(R.layout.item_notification_lottery, false))

    override fun onBindViewHolder(holder: NotificationLotteryViewHolder, position: Int) =
        holder.bind(items[position])

    /**
     * Inner, so that bind can reach onClick.
     */
    inner class NotificationLotteryViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer,
        ViewHolderProvider<Lottery> {
        override fun bind(model: Lottery) {
            // lotteryName resolves against containerView, because the holder is a LayoutContainer.
            lotteryName.text = model.localisedName()
            // Replaced on every bind, so a reused row reports its current lottery.
            containerView.setOnClickListener { onClick(model) }
        }
    }
}
