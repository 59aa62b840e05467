package uk.co.solrinex.multiapp.ui.checker.ballselection

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_ball_selection_row.*

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.items.UserTicketItem
import uk.co.solrinex.multiapp.util.asBallRecycler
import uk.co.solrinex.multiapp.util.inflate

/**
 * One row per ball set of [selectionConfig]. The first (main) row takes [mainBallsPerRow] balls,
 * the others [subBallsPerRow], or their set's pickMin when that is not positive. The balls of an
 * edited ticket are already picked in the config (BallSelectionFragment.loadExistingTicket).
 */
class BallSelectionGridAdapter(
    private val selectionConfig: BallSelectionViewModel.SelectionConfig,
    private val listener: BallSelectionFragment.OnDisabilityStateChange,
    private val mainBallsPerRow: Int,
    private val subBallsPerRow: Int,
    private val context: Context,
    private val activity: Activity,
    editTicket: UserTicketItem.Checker?
) : RecyclerView.Adapter<BallSelectionGridAdapter.BallSelectionGridViewHolder>() {

    private val balls = selectionConfig.mainBallItems.orEmpty() + selectionConfig.specialBallItems.orEmpty()

    override fun getItemCount(): Int = selectionConfig.ballItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BallSelectionGridViewHolder =
        BallSelectionGridViewHolder(parent.inflate(R.layout.item_ball_selection_row, false))

    override fun onBindViewHolder(holder: BallSelectionGridViewHolder, position: Int) = holder.bind(position)

    inner class BallSelectionGridViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        init {
            mainBallRecycler.asBallRecycler(context)
        }

        fun bind(index: Int) {
            val row = selectionConfig.ballItems[index]
            ballSetName.text = row.name
            val perRow = if (index == 0) mainBallsPerRow else subBallsPerRow
            val max = if (perRow > 0) perRow else row.lottery.ballSets.firstOrNull { it.id == row.ballId }?.pickMin ?: row.quantity
            mainBallRecycler.adapter = BallSelectionAdapter(balls.filter { it.ballId == row.ballId }, max) { full ->
                // A picked ball ends typing in the ticket name
                activity.currentFocus?.clearFocus()
                listener.onChange(null, index, full)
            }
        }
    }
}
