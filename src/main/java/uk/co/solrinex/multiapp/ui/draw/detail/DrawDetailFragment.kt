/*
 * Shows one draw. onViewCreated wires the ball row and four vertical lists, shows the prize
 * headers the lottery enables, starts observing the view model and asks it to load the result
 * named by the arguments. The view model's LiveData then drive the screen. The result fills the
 * date, balls, jackpot, prize table and information list. Raffle results build a RaffleAdapter
 * whose prizes are fed from the separate rafflePrizes stream, and child results get their own
 * adapter. prizeTable joins local and national prizes and adds a total row.
 */
package uk.co.solrinex.multiapp.ui.draw.detail

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.LotteryResultsApp
import uk.co.solrinex.multiapp.data.model.items.PrizeItem
import uk.co.solrinex.multiapp.data.model.items.ResultDetailItem
import uk.co.solrinex.multiapp.ui.common.adapters.ResultBallAdapter
import uk.co.solrinex.multiapp.ui.draw.DrawFragment
import uk.co.solrinex.multiapp.util.asBallRecycler
import uk.co.solrinex.multiapp.util.formatPrize
import uk.co.solrinex.multiapp.util.makeGone
import uk.co.solrinex.multiapp.util.visibleIf

/**
 * One draw of a lottery: its balls, jackpot, prize table, additional information, raffles and
 * child results. Opened with the lottery, result id and revision id arguments.
 */
class DrawDetailFragment : DrawFragment<DrawDetailViewModel>(R.layout.fragment_draw_detail) {

    /**
     * Kept for the fragment's life and refilled with submitList on each result, unlike the table
     * adapters, which are made anew in showResult.
     */
    private val ballAdapter = ResultBallAdapter()
    /**
     * Null until the first raffle results arrive; prizes that come before that stay in the view
     * model and are read when the adapter is built.
     */
    private var raffleAdapter: RaffleAdapter? = null

    override fun inject() {
        (requireContext().applicationContext as LotteryResultsApp).appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.detailBallRecycler).asBallRecycler(requireContext()).adapter = ballAdapter
        // Nested scrolling is off on all four lists so they do not scroll on their own inside the
        // page.
        listOf(R.id.prizeRecycler, R.id.additionalInformationRecycler, R.id.detailRaffleRecycler, R.id.detailChildRecycler).forEach {
            view.findViewById<RecyclerView>(it).apply {
                layoutManager = LinearLayoutManager(requireContext())
                isNestedScrollingEnabled = false
            }
        }
        view.findViewById<View>(R.id.headerMatch).visibleIf(lottery.showMatch)
        view.findViewById<View>(R.id.headerWinners).visibleIf(lottery.showWinners)
        view.findViewById<View>(R.id.headerPrize).visibleIf(lottery.showPrize)
        view.findViewById<View>(R.id.headerPrizeFund).visibleIf(lottery.showPrizeFund)
        observeDetail()
        // requireArguments throws when there are no arguments; a missing id is read as 0.
        vm.loadData(
            lottery,
            requireArguments().getLong(getString(R.string.argument_result_id)),
            requireArguments().getLong(getString(R.string.argument_revision_id))
        )
    }

    private fun observeDetail() {
        vm.result.observe(viewLifecycleOwner) { showResult(it) }
        vm.rafflesResults.observe(viewLifecycleOwner) { raffles ->
            raffleAdapter = RaffleAdapter(lottery.raffles, raffles, viewLifecycleOwner).apply {
                prizes.value = vm.rafflePrizes.value
            }
            requireView().findViewById<RecyclerView>(R.id.detailRaffleRecycler).adapter = raffleAdapter
        }
        // Before the first raffle results the adapter is null and these prizes are dropped here;
        // the seeding above picks them up later.
        vm.rafflePrizes.observe(viewLifecycleOwner) { raffleAdapter?.prizes?.value = it }
        vm.childResults.observe(viewLifecycleOwner) {
            requireView().findViewById<RecyclerView>(R.id.detailChildRecycler).adapter = ChildAdapter(lottery.raffles, it)
        }
    }

    private fun showResult(item: ResultDetailItem) {
        val view = requireView()
        view.findViewById<TextView>(R.id.detailResultDate).text = item.resultDate
        ballAdapter.differ.submitList(item.ballsInSetOrder())
        view.findViewById<TextView>(R.id.detailJackpot).apply {
            visibleIf(item.jackpot != null)
            item.jackpot?.let {
                text = getString(R.string.draw_detail_jackpot, it.jackpot.formatPrize(it.currency, lottery.useDecimalPlaces))
            }
        }

        // New adapters each time, so a second result never diffs against rows it did not show.
        val pendingValues = view.findViewById<TextView>(R.id.pendingValues).apply { makeGone() }
        // The national winners column appears only when both local and national prizes exist, and
        // it adds one column to the lottery's count.
        val showNationalWinners = item.localPrizes.isNotEmpty() && item.nationalPrizes.isNotEmpty()
        val columns = lottery.columnCount() + if (showNationalWinners) 1 else 0
        // The headers take the prize rows' column width, so each stands over its column.
        listOf(R.id.headerMatch, R.id.headerWinners, R.id.headerPrize, R.id.headerPrizeFund).forEach {
            // Each column is the screen width divided by columns, for example 1080 px over 3 + 1
            // columns gives 270 px. columnCount must be at least 1 when there is no national
            // column, or this divides by zero.
            view.findViewById<View>(it).layoutParams = LinearLayout.LayoutParams(resources.displayMetrics.widthPixels / columns, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        view.findViewById<RecyclerView>(R.id.prizeRecycler).adapter =
            PrizeAdapter(ArrayList(), lottery, pendingValues, lottery.useDecimalPlaces).apply {
                update(
                    emptyList(), prizeTable(item.localPrizes, item.nationalPrizes, showNationalWinners),
                    resources.displayMetrics.widthPixels / columns, showNationalWinners
                )
            }
        view.findViewById<RecyclerView>(R.id.additionalInformationRecycler).adapter =
            AdditionalInformationAdapter(ArrayList()).apply { update(emptyList(), ArrayList(item.additionalInformation)) }

        // The advert shows when either its url or its source is non-empty.
        view.findViewById<View>(R.id.detailAd).visibleIf(!vm.advert.url.isNullOrEmpty() || !vm.advert.source.isNullOrEmpty())
    }

    /**
     * The local prizes (the national ones when there are none) with each prize's national winners
     * beside it, closed by a total row. Negative values mean no data and are left out of the sums.
     */
    private fun prizeTable(local: List<PrizeItem>, national: List<PrizeItem>, showNationalWinners: Boolean): List<PrizeItem> {
        // With no local prizes the national list is used as it is. Otherwise each local prize
        // takes totalWinners from the national prize with the same id, or null when there is none.
        val rows = if (local.isEmpty()) national else local.map { prize ->
            if (showNationalWinners) prize.copy(totalWinners = national.find { it.id == prize.id }?.winners) else prize
        }
        // An empty table gets no total row.
        if (rows.isEmpty()) return rows
        // Nulls and negatives are dropped, and when nothing is left the total is null rather than
        // 0: [3.0, -1.0, null, 2.0] gives 5.0, and [-1.0, null] gives null.
        fun List<Double?>.total() = filterNotNull().filter { it >= 0 }.takeIf { it.isNotEmpty() }?.sum()
        // The total row has id -1, a fixed 0.0, and the first row's currency and rollover. Its
        // national total sums every national prize, including those with no local row.
        return rows + PrizeItem(
            -1, getString(R.string.draw_detail_total), rows.first().currency, rows.map { it.winners }.total(), 0.0,
            rows.map { it.totalAmount }.total(), rows.first().rollover, false,
            if (showNationalWinners) national.map { it.winners }.total() else null, isTotal = true
        )
    }
}
