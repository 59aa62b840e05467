/*
 * Shows one row per lottery, each with a coloured header and its own nested RecyclerView. Every
 * bound row builds a fresh single-column grid and a ChildTicketAdapter. That adapter is given the
 * whole balls list, not a slice for that lottery.
 */
package uk.co.solrinex.multiapp.ui.draw.detail

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.local.db.views.ResultWithBalls
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.ui.home.viewholders.ViewHolderProvider
import uk.co.solrinex.multiapp.util.inflate

class ChildAdapter(private val lotteries: List<Lottery>, private val balls: List<ResultWithBalls>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ChildTableViewHolderProvider(parent.inflate(R.layout.layout_raffles_prizes, false))

    override fun getItemCount(): Int = lotteries.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ChildTableViewHolderProvider).bind(lotteries[position])
    }

    inner class ChildTableViewHolderProvider(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer, ViewHolderProvider<Lottery> {
        override fun bind(model: Lottery) {
            containerView.findViewById<TextView>(R.id.raffleTitle).text = model.localisedName()
            // resultBallColour goes through ContextCompat.getColor, so it must be a colour
            // resource id, not a colour value.
            containerView.findViewById<LinearLayout>(R.id.prizeHeader).setBackgroundColor(ContextCompat.getColor(containerView.context, model.resultBallColour))

            containerView.findViewById<RecyclerView>(R.id.raffleRecycler).apply {
                // A span count of 1 lays the grid out as a single column. The layout manager and
                // adapter are replaced on every bind, including when a recycled row is bound
                // again.
                layoutManager = GridLayoutManager(context, 1)
                adapter = ChildTicketAdapter(balls)
            }
        }
    }
}
