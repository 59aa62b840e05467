/*
 * Lists one lottery's draw history and opens a draw's detail on tap. When the view is created, the
 * recycler gets the fragment's adapter, the view model's results are observed for the view's
 * lifetime, and loading starts for the lottery that DrawFragment supplies. Each list that arrives
 * replaces the adapter's rows and decides whether the empty view shows.
 */
package uk.co.solrinex.multiapp.ui.draw.history

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.LotteryResultsApp
import uk.co.solrinex.multiapp.ui.checker.main.navigateSafe
import uk.co.solrinex.multiapp.ui.draw.DrawFragment
import uk.co.solrinex.multiapp.util.displayIfEmpty

/**
 * The stored draws of one lottery, newest first; each opens its draw detail.
 */
class DrawHistoryFragment : DrawFragment<DrawHistoryViewModel>(R.layout.fragment_draw_history) {

    /**
     * Created with the fragment, not its view, so the same adapter is reattached when the view is
     * recreated. A tap passes the lottery plus the result's resultId and revisionId to the detail
     * destination.
     */
    private val adapter = DrawHistoryAdapter { result ->
        findNavController().navigateSafe(
            R.id.historyShowDrawDetail, bundleOf(
                getString(R.string.argument_lottery) to lottery,
                getString(R.string.argument_result_id) to result.result.resultId,
                getString(R.string.argument_revision_id) to result.result.revisionId,
            )
        )
    }

    /**
     * The component lives on the application, which must be a LotteryResultsApp for this cast to
     * hold.
     */
    override fun inject() {
        (requireContext().applicationContext as LotteryResultsApp).appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.historyRecycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@DrawHistoryFragment.adapter
        }
        // Tied to viewLifecycleOwner, so a recreated view does not pile up observers.
        vm.results.observe(viewLifecycleOwner) {
            adapter.items = it
            // Gets the same list as the adapter, so the empty view follows each update.
            requireView().findViewById<View>(R.id.historyEmpty).displayIfEmpty(it)
        }
        // Runs on every view creation, so the list reloads when coming back from a draw detail.
        vm.loadData(lottery)
    }
}
