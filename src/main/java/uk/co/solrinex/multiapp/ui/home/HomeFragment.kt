/*
 * The home tab's list and the routing of card taps. Cards report taps to listener, which chooses a
 * destination by ItemClickTarget and passes along the lottery and result ids. Sync progress and
 * finished-sync events are subscribed in onCreate and last as long as the fragment. The card list
 * is observed per view. Each loadData call receives updateCheck, so the last-updated card's button
 * can start a resync through MainActivity's view model.
 */
package uk.co.solrinex.multiapp.ui.home

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.LotteryResultsApp
import uk.co.solrinex.multiapp.data.model.items.HomeAdapterItem.LatestResultItem
import uk.co.solrinex.multiapp.ui.base.BaseFragment
import uk.co.solrinex.multiapp.ui.checker.main.navigateSafe
import uk.co.solrinex.multiapp.ui.main.MainActivity
import uk.co.solrinex.multiapp.util.visibleIf

/**
 * The home tab: a card per selected lottery with its latest result, the messages, the
 * last-updated card, the scan-ticket card and ad slots.
 */
class HomeFragment : BaseFragment<HomeViewModel>(R.layout.fragment_home) {

    /**
     * Implemented once in listener and handed to HomeAdapter, which passes it on to the card
     * holders.
     */
    interface OnItemClickListener {
        /** item is null for TICKET_SCAN. */
        fun onItemClick(item: LatestResultItem?, target: ItemClickTarget)
    }

    enum class ItemClickTarget {
        TICKET_SCAN, HISTORY, DETAIL
    }

    /**
     * HISTORY and DETAIL need a result card's item; if it is null there, the tap does nothing.
     */
    private val listener = object : OnItemClickListener {
        override fun onItemClick(item: LatestResultItem?, target: ItemClickTarget) {
            // Looked up at tap time, when the fragment is attached.
            val controller = findNavController()
            when (target) {
                ItemClickTarget.TICKET_SCAN -> controller.navigateSafe(R.id.showTicketScanner)
                // History needs only the lottery.
                ItemClickTarget.HISTORY -> item?.let {
                    controller.navigateSafe(
                        R.id.homeShowDrawHistory, bundleOf(getString(R.string.argument_lottery) to it.lottery)
                    )
                }
                // Detail needs the lottery plus the result's resultId and revisionId, the same
                // arguments the draw history screen sends.
                ItemClickTarget.DETAIL -> item?.let {
                    controller.navigateSafe(
                        R.id.homeShowDrawDetail, bundleOf(
                            getString(R.string.argument_lottery) to it.lottery,
                            getString(R.string.argument_result_id) to it.result.resultId,
                            getString(R.string.argument_revision_id) to it.result.revisionId,
                        )
                    )
                }
            }
        }
    }

    /**
     * Kept with the fragment and reattached to each new view; onDestroyView detaches it.
     */
    private val adapter = HomeAdapter(listener)

    /** The last-updated card's button: syncs again; the cards reload when the sync ends. */
    private val updateCheck = View.OnClickListener {
        (activity as MainActivity).vm.resynchronize(requireActivity())
    }

    override fun inject() {
        (requireContext().applicationContext as LotteryResultsApp).appComponent.inject(this)
    }

    /**
     * Sets up the list for this view and starts a load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).setHomeAsUp(null)
        view.findViewById<RecyclerView>(R.id.homeRecycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@HomeFragment.adapter
        }
        // Each emission replaces every card.
        vm.items.observe(viewLifecycleOwner) { adapter.items = it }
        // Runs on every view creation, so coming back to home rebuilds the cards.
        vm.loadData(updateCheck)
    }

    override fun onDestroyView() {
        // Recycles the cards, which stops the last-updated card's ticker with the view.
        requireView().findViewById<RecyclerView>(R.id.homeRecycler).adapter = null
        // super is called after detaching the adapter, while requireView still returns the view.
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A finished sync reloads the cards; the spinner shows while one runs.
        disposables.add(vm.updates.observeOn(AndroidSchedulers.mainThread()).subscribe { vm.loadData(updateCheck) })
        // Between views, view is null and the ?. calls drop the event, so the spinner changes only
        // on the next emission.
        disposables.add(vm.processingResults.observeOn(AndroidSchedulers.mainThread()).subscribe { processing ->
            view?.findViewById<View>(R.id.homeProcessing)?.visibleIf(processing)
        })
    }
}
