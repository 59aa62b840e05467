/*
 * Draws random numbers for the ball sets and animates them on the ball views this adapter has
 * created. generate picks the numbers, stores how many views will spin, emits true on spinning and
 * then starts each holder's spin. When a spin ends, its callback lowers the shared count and emits
 * false once the count reaches zero. The callback also stores the number in the bound item. update
 * passes a new list to the inherited differ.
 */
package uk.co.solrinex.multiapp.ui.numbergenerator

import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import io.reactivex.subjects.PublishSubject

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_result_ball.*

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.local.db.views.BallWithLottery
import uk.co.solrinex.multiapp.data.model.items.BallItem
import uk.co.solrinex.multiapp.ui.common.adapters.ResultBallAdapter
import uk.co.solrinex.multiapp.util.inflate

class NumberGeneratorAdapter() :
    ResultBallAdapter() {
    /**
     * Number of spins still running. generate sets it and each holder's spin callback lowers it.
     */
    private var totalSpinning = 0
    /**
     * Every holder created, in creation order. generate spins holder i with the i-th drawn number,
     * so numbers beyond the holder count are returned but not animated.
     */
    private val viewHolders = mutableListOf<NumberGeneratorViewHolder>()
    /**
     * Emits true when a generate call starts at least one spin. Emits false when the last spin
     * ends, or at once when none start.
     */
    internal val spinning = PublishSubject.create<Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumberGeneratorViewHolder {
        return NumberGeneratorViewHolder(inflate(parent, R.layout.item_result_ball, false)).apply {
            viewHolders.add(this)
        }
    }

    fun update(newItems: List<BallItem.IBallItem>) {
        Log.d("BallItemUpdate", newItems.toString())
        differ.submitList(newItems)
    }

    /**
     * Returns the numbers in draw order. Each set with quantity above zero draws the pickMin of
     * the matching ball set in its lottery, or its quantity if none matches. Numbers stay distinct
     * across all sets in one call: sets drawing 2 and 1 give three different numbers.
     */
    fun generate(balls: List<BallWithLottery>): List<Int> =
        with(mutableListOf<Pair<Int, Int>>()) {
            val generated = mutableListOf<Int>()
            balls.filter { it.quantity > 0 }.forEach { ball ->
                repeat(ball.lottery.ballSets.find { it.id == ball.ballId }?.pickMin
                    ?: ball.quantity) {
                    // Redraw until the number hasn't been picked yet
                    var number: Int
                    do {
                        // For ball id 184 the draw comes from the fixed list 2, 3, 4, 5, 10
                        // instead of 1..maxValue.
                        number = if (ball.ballId == 184) {
                            listOf(2, 3, 4, 5, 10).random()
                        } else {
                            (1..ball.maxValue).random()
                        }
                    } while (generated.contains(number))
                    generated += number
                    // The pair keeps each set's maxValue so the matching holder can spin with that
                    // range.
                    add(Pair(number, ball.maxValue))
                }
            }

            // Set before any spin starts so each spin callback counts down from the number of balls
            // that spin; with none, spinning is over at once.
            totalSpinning = minOf(size, viewHolders.size)
            spinning.onNext(totalSpinning > 0)
            forEachIndexed { index, pair ->
                if (index < viewHolders.size) viewHolders[index].spin(
                    pair.first,
                    pair.second
                )
            }
            map { it.first }
        }

    inner class NumberGeneratorViewHolder(override val containerView: View) :
        ResultBallViewHolder(containerView),
        LayoutContainer {
        override fun bind(model: BallItem.IBallItem) {
            super.bind(model)
            // Throws ClassCastException if the bound item is not BallItem.Generated.
            model as BallItem.Generated
            if (model.generated.not()) {
                resultBall.setFirstTimeGen()
            }
        }

        fun spin(finalNumber: Int, maxNumber: Int) {
            resultBall.spin(finalNumber, maxNumber) {
                totalSpinning--
                if (totalSpinning <= 0) {
                    spinning.onNext(false)
                }
                (model as BallItem.Generated).apply {
                    // Marking the item as generated means a later bind skips setFirstTimeGen and
                    // shows the stored value.
                    generated = true
                    value = finalNumber.toString()
                }
            }
        }
    }

    /**
     * Items count as the same, and as unchanged, only when they are equal. Any changed field
     * therefore counts as a replaced item.
     */
    class NumberGeneratorDiffUtil(
        private val oldItems: List<BallItem.Generated>,
        private val newItems: List<BallItem.Generated>
    ) :
        DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldItems[oldItemPosition] == newItems[newItemPosition]


        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldItems[oldItemPosition] == newItems[newItemPosition]
    }
}
