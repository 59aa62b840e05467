/*
 * Lists the draws a ticket was checked against, one row per CheckedDraw with its date, the drawn
 * balls and the prize text. The list is fixed when the adapter is built, and CheckerDetailFragment
 * builds a new adapter each time the draws change.
 */
package uk.co.solrinex.multiapp.ui.checker.detail

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_checker_detail.*

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.ui.checker.main.BallMatchAdapter
import uk.co.solrinex.multiapp.util.asBallRecycler
import uk.co.solrinex.multiapp.util.inflate
import uk.co.solrinex.multiapp.util.toPx
import uk.co.solrinex.multiapp.util.visibleIf

class CheckerDetailAdapter(private val items: List<CheckerDetailViewModel.CheckedDraw>) :
    RecyclerView.Adapter<CheckerDetailAdapter.CheckedDrawViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckedDrawViewHolder =
        CheckedDrawViewHolder(parent.inflate(R.layout.item_checker_detail, false))

    override fun onBindViewHolder(holder: CheckedDrawViewHolder, position: Int) = holder.bind(items[position])

    inner class CheckedDrawViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        // Each holder keeps its own BallMatchAdapter, with balls sized 32 dp converted to pixels.
        private val ballAdapter = BallMatchAdapter(32.toPx())

        init {
            // The inner recycler is wired once per holder. A bind only passes new balls to it, so
            // recycled rows reuse the same adapter.
            drawBallRecycler.asBallRecycler(containerView.context).adapter = ballAdapter
        }

        fun bind(model: CheckerDetailViewModel.CheckedDraw) {
            drawDate.text = model.date
            ballAdapter.update(model.balls)
            drawPrize.text = model.prize
            // An empty prize string means the draw won nothing, and the prize line is hidden. The
            // fragment's summary counts winning draws by the same test.
            drawPrize.visibleIf(model.prize.isNotEmpty())
        }
    }
}
