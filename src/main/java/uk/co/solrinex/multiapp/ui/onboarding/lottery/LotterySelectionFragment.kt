/*
 * The view model's selection LiveData builds a LotteryListAdapter shown in a DragListView. A
 * submit click reads the adapter's current selection, saves it through the view model, adds the
 * first element of each entry to the activity, and completes the step in that order.
 */
package uk.co.solrinex.multiapp.ui.onboarding.lottery

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.woxthebox.draglistview.DragListView
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.LotteryResultsApp
import uk.co.solrinex.multiapp.ui.base.BaseFragment
import uk.co.solrinex.multiapp.ui.common.widgets.RoundedButton
import uk.co.solrinex.multiapp.ui.onboarding.OnboardingActivity

/**
 * Onboarding step where the user picks the lotteries to follow and drags them into order.
 */
class LotterySelectionFragment : BaseFragment<LotterySelectionViewModel>(R.layout.fragment_lottery_selection) {

    /**
     * Null until the first selection emission; a submit click before that does nothing.
     */
    private var adapter: LotteryListAdapter? = null

    override fun inject() {
        (requireContext().applicationContext as LotteryResultsApp).appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val lotteryList = view.findViewById<DragListView>(R.id.lotteryList)
        lotteryList.setLayoutManager(LinearLayoutManager(requireContext()))
        // Items can be dragged only up and down.
        lotteryList.setCanDragHorizontally(false)

        view.findViewById<RoundedButton>(R.id.submit).setOnClickListener {
            onSubmit()
        }
        observeVm()
    }

    /**
     * Each emission replaces the adapter, so order changes made in the previous one are not kept.
     */
    override fun observeVm() {
        vm.selection.observe(viewLifecycleOwner) { items ->
            adapter = LotteryListAdapter(items)
            requireView().findViewById<DragListView>(R.id.lotteryList).setAdapter(adapter!!, true)
        }
    }

    private fun onSubmit() {
        // Nothing is saved and the step stays open while there is no adapter.
        val selection = adapter?.getSelection() ?: return
        vm.saveSelection(selection)
        // The cast throws if the host is not OnboardingActivity.
        val activity = requireActivity() as OnboardingActivity
        // The lotteries are added in the order of the selection, before the step completes.
        selection.forEach { activity.addLottery(it.first) }
        activity.stepComplete()
    }
}
