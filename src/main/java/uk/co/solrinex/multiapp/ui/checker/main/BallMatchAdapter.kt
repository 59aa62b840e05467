/*
 * Shows a ticket's balls as result balls of one fixed size. update() hands a new list of Match
 * items to the differ inherited from ResultBallAdapter, which binds them through
 * BallMatchViewHolder. Each holder picks disabled or lottery colours, and sets the ball's checked
 * state, from the item's match and isEditing flags. UserTicketBallDiffUtil is a separate
 * DiffUtil.Callback over two Match lists: it treats items with the same value and ballId as the
 * same ball, and compares their contents by those two flags.
 */
package uk.co.solrinex.multiapp.ui.checker.main

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_result_ball.view.*

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.items.BallItem
import uk.co.solrinex.multiapp.data.model.items.BallItem.IBallItem
import uk.co.solrinex.multiapp.data.model.items.BallItem.Match
import uk.co.solrinex.multiapp.ui.common.adapters.ResultBallAdapter
import uk.co.solrinex.multiapp.ui.common.widgets.Ball
import uk.co.solrinex.multiapp.util.inflate

class BallMatchAdapter(private val size: Int) : ResultBallAdapter() {

    fun update(newItems: List<BallItem.Match>) {
        differ.submitList(newItems)
    }

    inner class BallMatchViewHolder(override val containerView: View) : ResultBallViewHolder(containerView), LayoutContainer {

        init {
            // The size is set once, when the holder is created, because a recycled holder keeps
            // its ball and bind() never sets the size again.
            containerView.resultBall.setSize(size)
        }

        override fun bind(model: IBallItem) {
            super.bind(model)
            model as Match
            // A ball is greyed only when it did not match and the list is not being edited. For
            // example, match=false with isEditing=true still gets full colours, so every ball
            // looks the same while editing.
            if (!model.match && !model.isEditing) {
                containerView.resultBall.setAsDisabledColours(model.lottery, model.ballId)
            } else {
                // When displayBallId is set, it takes the place of ballId for picking the colours.
                val ballId = model.displayBallId ?: model.ballId
                containerView.resultBall.setColours(model.lottery, ballId, model.value)
            }
            // The tick follows the same flags, so entering edit mode clears the ticks on matched
            // balls.
            containerView.resultBall.setChecked(model.match && !model.isEditing)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BallMatchViewHolder {
        return BallMatchViewHolder(parent.inflate(R.layout.item_result_ball, false))
    }

    class UserTicketBallDiffUtil(
        private val oldItems: List<Match>,
        private val newItems: List<Match>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        /**
         * Identity is the pair of value and ballId, so the same number under another ball id
         * counts as a different item.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems[oldItemPosition].value == newItems[newItemPosition].value &&
                oldItems[oldItemPosition].ballId == newItems[newItemPosition].ballId
        }

        /**
         * Only the match and editing flags are compared, so a change to any other field is not
         * reported as a content change.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems[oldItemPosition].match == newItems[newItemPosition].match &&
                oldItems[oldItemPosition].isEditing == newItems[newItemPosition].isEditing
        }

    }
}
