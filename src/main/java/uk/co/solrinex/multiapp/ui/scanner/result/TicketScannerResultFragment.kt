/*
 * Reads the ticket URL from the arguments and asks the view model to check it, but only when the
 * view model holds no result yet. A new view for the same view model therefore shows the result it
 * already has. The observer hides the progress bar, shows the empty text for an empty result and
 * sets a new adapter for each emission.
 */
package uk.co.solrinex.multiapp.ui.scanner.result

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.LotteryResultsApp
import uk.co.solrinex.multiapp.ui.base.BaseFragment
import uk.co.solrinex.multiapp.util.makeGone
import uk.co.solrinex.multiapp.util.visibleIf

/**
 * Shows the draws and lines of a scanned ticket as the results server checked them.
 */
class TicketScannerResultFragment : BaseFragment<TicketScannerResultViewModel>(R.layout.fragment_ticket_scanner_result) {

    override fun inject() {
        (requireContext().applicationContext as LotteryResultsApp).appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A vertical list, one card per draw.
        view.findViewById<RecyclerView>(R.id.drawRecycler).layoutManager = LinearLayoutManager(requireContext())
        observeVm()
        // Skips a second server check when the view model already holds a result.
        if (vm.result.value == null) {
            // The !! throws if the arguments do not contain the ticket URL.
            vm.checkTicket(requireContext(), requireArguments().getString(getString(R.string.argument_ticket_url))!!)
        }
    }

    override fun observeVm() {
        // Runs once the result arrives; an empty list shows the empty text over an empty recycler.
        vm.result.observe(viewLifecycleOwner) { draws ->
            requireView().findViewById<ProgressBar>(R.id.progress).makeGone()
            requireView().findViewById<TextView>(R.id.emptyText).visibleIf(draws.isEmpty())
            requireView().findViewById<RecyclerView>(R.id.drawRecycler).adapter = TicketScannerResultAdapter(draws)
        }
    }
}
