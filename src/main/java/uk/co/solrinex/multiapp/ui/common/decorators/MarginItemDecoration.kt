package uk.co.solrinex.multiapp.ui.common.decorators

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import uk.co.solrinex.multiapp.util.toPx

/**
 * The same margins round every item: in pixels, or in dp when [inDp] is set.
 */
class MarginItemDecoration(
    private val left: Int = 0,
    private val top: Int = 0,
    private val right: Int = 0,
    private val bottom: Int = 0,
    private val inDp: Boolean = false
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left.scaled(), top.scaled(), right.scaled(), bottom.scaled())
    }

    private fun Int.scaled(): Int = if (inDp) toPx() else this
}
