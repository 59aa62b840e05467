/*
 * Lists raffle codes as plain text rows, reusing the item_raffle_detail layout with its ball row
 * hidden. Each position binds one ResultRaffleEntity whose value, which may be two codes paired by
 * RaffleAdapter, is written to raffleTicket.
 */
package uk.co.solrinex.multiapp.ui.draw.detail

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_raffle_detail.view.*
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.local.db.entities.ResultBallEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ResultRaffleEntity
import uk.co.solrinex.multiapp.data.model.items.BallItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.ui.home.viewholders.ViewHolderProvider
import uk.co.solrinex.multiapp.util.inflate
import uk.co.solrinex.multiapp.util.makeGone

/**
 * Rows follow tickets one to one, in the order given.
 */
class RaffleTicketAdapter(private val tickets: List<ResultRaffleEntity>) :
    RecyclerView.Adapter<ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The same layout as ChildTicketAdapter, but only its text part is used here.
        return RaffleTicketViewHolderProvider(parent.inflate(R.layout.item_raffle_detail, false))
    }

    override fun getItemCount(): Int {
        return tickets.size
    }

    /**
     * The cast holds because this adapter only creates RaffleTicketViewHolderProvider.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder as RaffleTicketViewHolderProvider).bind(tickets[position])
    }

    inner class RaffleTicketViewHolderProvider(override val containerView: View) :
        ViewHolder(containerView), LayoutContainer, ViewHolderProvider<ResultRaffleEntity> {
        override fun bind(model: ResultRaffleEntity) {
            containerView.raffleTicket.text = model.value
            // The ball row is hidden on every bind, and nothing in this adapter shows it again.
            containerView.ticketBallRecycler.makeGone()
        }
    }

    /**
     * The same mapping as in ChildTicketAdapter: drawn, value and ballId, plus the lottery.
     */
    fun createBallItem(ball: ResultBallEntity, lottery: Lottery): BallItem.Result {
        return BallItem.Result(ball.drawn, ball.value, ball.ballId, lottery)
    }
}
