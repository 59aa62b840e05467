/*
 * Fills a home-screen card for a lottery's latest result: logo, date, a nested list of result
 * balls, a draw countdown, a draw number and history/detail buttons. Both bind and update store
 * the item in resultModel and then call updateViewToMatchThisModel, which rebuilds every view from
 * that field. The ball list's adapter and layout manager depend on the lottery id: one set of ids
 * gets a full-width vertical list, id 623 gets rows of balls, and all others get the flexbox laid
 * out in init. Button taps hand the item and an ItemClickTarget to the listener passed in the
 * constructor.
 */
package uk.co.solrinex.multiapp.ui.home.viewholders

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import kotlinx.android.extensions.LayoutContainer
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.items.HomeAdapterItem.LatestResultItem
import uk.co.solrinex.multiapp.ui.common.adapters.DailyDerbyBallAdapter
import uk.co.solrinex.multiapp.ui.common.adapters.ResultBallAdapter
import uk.co.solrinex.multiapp.ui.common.adapters.ResultRowAdapter
import uk.co.solrinex.multiapp.ui.common.decorators.MarginItemDecoration
import uk.co.solrinex.multiapp.ui.common.widgets.DrawCountdown
import uk.co.solrinex.multiapp.ui.common.widgets.RoundedButton
import uk.co.solrinex.multiapp.ui.home.HomeFragment
import uk.co.solrinex.multiapp.ui.home.HomeFragment.OnItemClickListener
import uk.co.solrinex.multiapp.util.getRowItems
import uk.co.solrinex.multiapp.util.visibleIf

/**
 * Can be rebound to a different item at any time, so each bind must set every view it touches.
 */
class LatestResultViewHolderProvider (override val containerView: View, private val listener: OnItemClickListener) : RecyclerView.ViewHolder(containerView),
    LayoutContainer, ViewHolderProvider<LatestResultItem> {
    /**
     * Kept as a field so the default branch can put this configured instance back after a special
     * branch has replaced it.
     */
    private val resultBallLayoutManager = FlexboxLayoutManager(containerView.context)

    init {
        // With row direction, wrapping and centring, balls run left to right and wrap onto further
        // centred lines when the card is too narrow.
        resultBallLayoutManager.flexDirection = FlexDirection.ROW
        resultBallLayoutManager.justifyContent = JustifyContent.CENTER
        resultBallLayoutManager.alignItems = AlignItems.CENTER
        resultBallLayoutManager.flexWrap = FlexWrap.WRAP
        containerView.findViewById<RecyclerView>(R.id.resultBallRecycler).layoutManager = resultBallLayoutManager
        containerView.findViewById<RecyclerView>(R.id.resultBallRecycler).invalidateItemDecorations()
        // init runs once per holder, so this decoration is added once rather than again on every
        // rebind.
        containerView.findViewById<RecyclerView>(R.id.resultBallRecycler).addItemDecoration(
            MarginItemDecoration(top = 5, right = 5, bottom = 10 ))
        // With no item animator, a rebind swaps in the new balls without change animations.
        containerView.findViewById<RecyclerView>(R.id.resultBallRecycler).itemAnimator = null
    }

    /**
     * A new ResultBallAdapter is made on every bind, including when a special branch then sets a
     * different adapter on the recycler.
     */
    var mAdapter: ResultBallAdapter? = null

    override fun bind (model: LatestResultItem) {
        resultModel = model
        updateViewToMatchThisModel()
    }

    /**
     * Null until the first bind; while it is null, updateViewToMatchThisModel leaves the views
     * untouched.
     */
    var resultModel: LatestResultItem? = null

    /**
     * Both the if and else paths set each view's content, visibility and click listener, so
     * nothing carries over from the item a recycled holder showed before.
     */
    private fun updateViewToMatchThisModel() {
        resultModel?.let {result ->

            containerView.findViewById<ImageView>(R.id.logo).setImageResource(result.lottery.getLogo())
            containerView.findViewById<TextView>(R.id.resultDate).text = result.resultDate
            mAdapter = ResultBallAdapter()
            // The ordered ball list goes to the adapter's differ before the adapter is attached to
            // the recycler.
            mAdapter?.differ?.submitList(result.ballsInSetOrder())
            containerView.findViewById<RecyclerView>(R.id.resultBallRecycler).adapter = mAdapter
            // The default wraps content in both directions, so the flexbox list is only as wide as
            // its balls; both special branches change this to full width.
            var params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Daily Derby style lotteries list their balls vertically in full width
            if (listOf(507L, 682L, 512L, 539L, 568L, 651L, 711L).contains(result.lottery.id)) {
                params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // With reverseLayout true, the list is laid out from the end, so the first ball
                // sits at the bottom.
                containerView.findViewById<RecyclerView>(R.id.resultBallRecycler).layoutManager =
                    LinearLayoutManager(
                        containerView.context,
                        LinearLayoutManager.VERTICAL,
                        true
                    )
                containerView.findViewById<RecyclerView>(R.id.resultBallRecycler).adapter =
                    DailyDerbyBallAdapter(result.ballsInSetOrder())
                Log.d("LatestResult", "Has Daily Derby Adapter")
            } else if (result.lottery.id == 623L) {
                // This lottery shows its result as rows of balls
                val rows = getRowItems(result.ballsInSetOrder(), result.lottery)
                // ResultRowAdapter gets the row items that getRowItems builds from the ordered
                // balls and the lottery.
                containerView.findViewById<RecyclerView>(R.id.resultBallRecycler).adapter =
                    ResultRowAdapter(rows)
                params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Unlike the branch above, reverseLayout is false here, so rows run from top to
                // bottom in list order.
                containerView.findViewById<RecyclerView>(R.id.resultBallRecycler).layoutManager =
                    LinearLayoutManager(
                        containerView.context,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
            } else {
                // A holder recycled from the branches above gets its flexbox rows back.
                containerView.findViewById<RecyclerView>(R.id.resultBallRecycler).layoutManager = resultBallLayoutManager
            }
            // Applied after the branches so that each bind sets the width again, whichever branch
            // the previous item took.
            containerView.findViewById<RecyclerView>(R.id.resultBallRecycler).layoutParams = params

            if (result.lottery.showBanner) {
                containerView.findViewById<DrawCountdown>(R.id.drawCountdown).visibility =
                    View.VISIBLE
                // The countdown gets the lottery, the item's countdown value and the next jackpot
                // only when the banner is shown.
                containerView.findViewById<DrawCountdown>(R.id.drawCountdown)
                    .initialise(result.lottery, result.drawCountdown, result.nextJackpot)
                containerView.findViewById<DrawCountdown>(R.id.drawCountdown)
                    .bindActionButton(result.ticket, false)

            } else {
                containerView.findViewById<DrawCountdown>(R.id.drawCountdown).visibility = View.GONE
            }
            // The listener captures this bind's result, so a tap reports the item now on the card
            // and not an earlier one.
            containerView.findViewById<RoundedButton>(R.id.drawHistory).setOnClickListener {
                listener.onItemClick(result, HomeFragment.ItemClickTarget.HISTORY)
            }

            containerView.findViewById<TextView>(R.id.drawNumberView)
                .visibleIf(result.lottery.showDrawInsteadOfTime)
            // The text is set even while the view is hidden, so it is already correct if a later
            // item makes it visible.
            containerView.findViewById<TextView>(R.id.drawNumberView).setText(
                "Draw Number: ${result.result.drawNumber}"
            )

            if (result.lottery.showDetails) {
                containerView.findViewById<RoundedButton>(R.id.drawDetail).visibility = View.VISIBLE
                containerView.findViewById<RoundedButton>(R.id.drawDetail).setOnClickListener {
                    listener.onItemClick(result, HomeFragment.ItemClickTarget.DETAIL)
                }
            } else {
                // INVISIBLE keeps the button's space in the layout, unlike the GONE used for the
                // countdown. The empty listener replaces any earlier one, so a hidden button on a
                // recycled card never reports its old item.
                containerView.findViewById<RoundedButton>(R.id.drawDetail).visibility =
                    View.INVISIBLE
                containerView.findViewById<RoundedButton>(R.id.drawDetail).setOnClickListener { }
            }
        }
    }

    /**
     * Goes through the same full rebuild as bind, starting from the given model.
     */
    fun update(
        model: LatestResultItem,
        payloads: MutableSet<String>
    ) {
        resultModel = model
        updateViewToMatchThisModel()
    }
}
