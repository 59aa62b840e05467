/*
 * Lists a result's balls one per row as WideBall views, from a list fixed at construction. The
 * adapter never changes that list, so a different result needs a new adapter. Each bind looks up
 * the row's WideBall by id and sets its text and its colours from the ball's lottery and ball set
 * id.
 */
package uk.co.solrinex.multiapp.ui.common.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.items.BallItem
import uk.co.solrinex.multiapp.ui.common.widgets.WideBall
import uk.co.solrinex.multiapp.ui.home.viewholders.ViewHolderProvider
import uk.co.solrinex.multiapp.util.inflate

/**
 * Results whose balls are named runners rather than numbers: one full-width ball per line, in
 * the colours of its ball set.
 */
class DailyDerbyBallAdapter(private val balls: List<BallItem.Result>) :
    RecyclerView.Adapter<DailyDerbyBallAdapter.DailyDerbyBallViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DailyDerbyBallViewHolder =
        DailyDerbyBallViewHolder(parent.inflate(R.layout.item_daily_derby_ball, false))

    override fun getItemCount(): Int = balls.size

    override fun onBindViewHolder(holder: DailyDerbyBallViewHolder, position: Int) {
        holder.bind(balls[position])
    }

    class DailyDerbyBallViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer, ViewHolderProvider<BallItem.Result> {

        override fun bind(model: BallItem.Result) {
            // Looked up on every bind rather than kept in the holder; setColours takes the ball
            // set id, and the WideBall resolves the colours from the lottery.
            with(containerView.findViewById<WideBall>(R.id.wideBall)) {
                value = model.value
                setColours(model.lottery, model.ballId)
            }
        }
    }
}
