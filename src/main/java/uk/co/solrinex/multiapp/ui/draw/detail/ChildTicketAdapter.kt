/*
 * Shows each ResultWithBalls as one item_raffle_detail row, either as plain ticket text or as a
 * horizontal row of balls. The adapter passes each position to the inner holder's bind, which
 * picks raffleTicket or ticketBallRecycler by ball count and then overrides that choice for
 * lottery id 568. For multi-ball tickets it looks up the raffle in LotteryList.raffles, maps the
 * balls through createBallItem, sorts them and groups them with getRowItems before giving them to
 * a ResultRowAdapter.
 */
package uk.co.solrinex.multiapp.ui.draw.detail

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_raffle_detail.view.*
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.local.db.entities.ResultBallEntity
import uk.co.solrinex.multiapp.data.local.db.views.ResultWithBalls
import uk.co.solrinex.multiapp.data.model.items.BallItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.data.model.lottery.LotteryList
import uk.co.solrinex.multiapp.ui.common.adapters.ResultRowAdapter
import uk.co.solrinex.multiapp.ui.home.viewholders.ViewHolderProvider
import uk.co.solrinex.multiapp.util.getRowItems
import uk.co.solrinex.multiapp.util.inflate
import uk.co.solrinex.multiapp.util.makeGone
import uk.co.solrinex.multiapp.util.makeVisible
import uk.co.solrinex.multiapp.util.sortByAscending

/**
 * Positions index tickets directly, so getItemCount and onBindViewHolder must both read this same
 * list.
 */
class ChildTicketAdapter(private val tickets: List<ResultWithBalls>) :
    RecyclerView.Adapter<ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Every row uses one layout and one holder type, so viewType is not consulted.
        return ChildTicketViewHolderProvider(parent.inflate(R.layout.item_raffle_detail, false))
    }

    override fun getItemCount(): Int {
        return tickets.size
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns ChildTicketViewHolderProvider.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder as ChildTicketViewHolderProvider).bind(tickets[position])
    }

    inner class ChildTicketViewHolderProvider(override val containerView: View) :
        ViewHolder(containerView), LayoutContainer, ViewHolderProvider<ResultWithBalls> {
        override fun bind(model: ResultWithBalls) {
            val ticketBalls = model.balls
            // True only when some ball has ballId 91, and false for a null ball list; the result
            // only chooses the log message.
            val raffleBalls: Boolean = ticketBalls?.any{ it.ballId == 91 } ?: false
            if (raffleBalls) {
                Log.d("raffleBalls", "Contains Raffle Balls")
            } else {
                Log.d("raffleBalls", "No Raffle Balls")
            }
            if (ticketBalls != null) {
                // Each pass overwrites the text, so the view ends with the last ball's value;
                // balls "12","34" leave "34".
                ticketBalls.forEach { ball ->
                    containerView.raffleTicket.text = ball.value
                }
                // Two or more balls hide the text and show the ball row, while a single ball keeps
                // the text set by the loop above.
                if (ticketBalls.size > 1) {
                    containerView.raffleTicket.makeGone()
                    containerView.ticketBallRecycler.makeVisible()
                    // singleOrNull gives null when no raffle, or more than one, has this id, and
                    // then no adapter is set on the recycler.
                    val lottery = LotteryList.raffles.singleOrNull { it.id == model.result.lotteryId }
                    if (lottery != null) {
                        // Balls become BallItem.Result entries, are sorted ascending, and are then
                        // grouped into rows by getRowItems for this lottery.
                        val rowItems = getRowItems(
                            ticketBalls.map {
                                createBallItem(
                                    it,
                                    lottery
                                )
                            }.sortByAscending(),
                            lottery
                        )
                        // A new horizontal layout manager and adapter are set on every bind,
                        // replacing whatever the recycled holder showed before.
                        containerView.ticketBallRecycler.layoutManager = LinearLayoutManager(
                            containerView.context,
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                        containerView.ticketBallRecycler.adapter = ResultRowAdapter(rowItems)
                    }
                } else {
                    containerView.ticketBallRecycler.makeGone()
                    containerView.raffleTicket.makeVisible()
                }
                // Runs after the count branch, so for lottery 568 the text view is shown and the
                // ball row hidden, whatever the ball count.
                if (model.result.lotteryId == 568L) {
                    containerView.ticketBallRecycler.makeGone()
                    containerView.raffleTicket.makeVisible()
                    var firstBall = ""
                    var secondBall = ""
                    // Values are picked by ballId. A missing id leaves its part empty and a
                    // repeated id keeps the last value; 183 "7" and 101 "12" give "7 fra 12".
                    ticketBalls.forEach {
                        if (it.ballId == 183) { firstBall = it.value }
                        if (it.ballId == 101) { secondBall = it.value }
                    }
                    containerView.raffleTicket.text = "$firstBall fra $secondBall"
                }
            }
        }
    }

    /**
     * Copies drawn, value and ballId straight across and attaches the lottery the balls are drawn
     * for.
     */
    fun createBallItem(ball: ResultBallEntity, lottery: Lottery): BallItem.Result {
        return BallItem.Result(ball.drawn, ball.value, ball.ballId, lottery)
    }
}
