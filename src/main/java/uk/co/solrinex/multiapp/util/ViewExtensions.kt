package uk.co.solrinex.multiapp.util

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import uk.co.solrinex.multiapp.ui.common.decorators.MarginItemDecoration

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

// Named apart on the JVM from the extension above, which has the same parameters there.
@JvmName("inflateIn")
fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    parent.inflate(layoutRes, attachToRoot)

fun View.makeGone() {
    visibility = View.GONE
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

/** VISIBLE when [condition] holds, GONE otherwise. */
fun View.visibleIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun View.displayIfEmpty(items: Collection<*>) = visibleIf(items.isEmpty())

fun View.displayIfNotEmpty(items: Collection<*>) = visibleIf(items.isNotEmpty())

/** Fades the view out, runs [onFadedOut] (e.g. to change its text) and fades it back in. */
fun View.startFadeAnimation(duration: Long, onFadedOut: () -> Unit) {
    animate().cancel()
    animate().alpha(0f).setDuration(duration / 2).withEndAction {
        onFadedOut()
        animate().alpha(1f).setDuration(duration / 2).start()
    }.start()
}

/** dp to pixels. */
fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/** Pixels to dp. */
fun Int.toDp(): Int = (this / Resources.getSystem().displayMetrics.density).toInt()

/** A dp value as pixels, for radii and other float measures. */
fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

fun Uri.openInBrowser(context: Context) {
    context.startActivity(Intent(Intent.ACTION_VIEW, this).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/**
 * Sets a recycler up once for rows of balls: flexbox rows that wrap, a small margin round each
 * ball and no change animations.
 */
fun RecyclerView.asBallRecycler(context: Context): RecyclerView = apply {
    layoutManager = FlexboxLayoutManager(context).apply {
        flexDirection = FlexDirection.ROW
        justifyContent = JustifyContent.FLEX_START
        flexWrap = FlexWrap.WRAP
        alignItems = AlignItems.CENTER
    }
    itemAnimator = null
    addItemDecoration(MarginItemDecoration(right = 5, bottom = 5))
}
