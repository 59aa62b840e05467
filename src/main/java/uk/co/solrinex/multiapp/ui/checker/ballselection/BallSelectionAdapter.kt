/*
 * Draws one ball set as tappable balls. The selected and disabled flags are kept on the
 * BallItem.UserTicket objects themselves, so they survive rebinding and scrolling. Each tap
 * recomputes the limit across the whole list and then redraws every row.
 */
package uk.co.solrinex.multiapp.ui.checker.ballselection

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_result_ball.*

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.items.BallItem
import uk.co.solrinex.multiapp.util.inflate

/**
 * The balls of one ball set to pick from. Once [maxSelected] balls are picked the others are
 * disabled until one is unpicked; [onChange] is told after each pick whether the set is now full.
 */
class BallSelectionAdapter(
    val items: List<BallItem.UserTicket>,
    private val maxSelected: Int,
    private val onChange: (full: Boolean) -> Unit
) : RecyclerView.Adapter<BallSelectionAdapter.BallSelectionViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BallSelectionViewHolder =
        BallSelectionViewHolder(parent.inflate(R.layout.item_result_ball, false))

    override fun onBindViewHolder(holder: BallSelectionViewHolder, position: Int) = holder.bind(items[position])

    inner class BallSelectionViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(model: BallItem.UserTicket) {
            // A picked ball shows its value in the lottery's colours. An unpicked ball gets its
            // value first and then grey colours.
            if (model.selected) {
                resultBall.setColours(model.lottery, model.ballId, model.value)
            } else {
                resultBall.value = model.value
                resultBall.setAsDisabledColours(model.lottery, model.ballId)
            }
            // A disabled ball is dimmed to 0.4 alpha but stays visible.
            resultBall.alpha = if (model.disabled) 0.4f else 1f
            resultBall.setOnClickListener {
                // Taps on disabled balls are ignored, so a full set can only change when the user
                // unpicks a ball.
                if (model.disabled) return@setOnClickListener
                model.selected = !model.selected
                // Example with maxSelected 5: picking the fifth ball gives count 5 >= 5, so full
                // is true and the other balls are disabled. Unpicking one gives 4, so full is
                // false and every ball is enabled again. With maxSelected 0 the set counts as full
                // on the first tap.
                val full = items.count { it.selected } >= maxSelected
                items.forEach { it.disabled = full && !it.selected }
                notifyDataSetChanged()
                // Reports true only when this tap picked a ball and so filled the set. An unpick
                // always reports false.
                onChange(full && model.selected)
            }
        }
    }
}
