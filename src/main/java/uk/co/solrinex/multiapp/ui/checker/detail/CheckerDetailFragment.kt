/*
 * Reads the lottery and a fallback name from the arguments, hands a ticket to the view model's
 * check, and redraws the list whenever the draws arrive. The quick-check flag decides the ticket's
 * source: the static quickCheckTicket, or the activity-scoped SharedViewModel's ticket LiveData.
 */
package uk.co.solrinex.multiapp.ui.checker.detail

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_checker_detail.*

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.LotteryResultsApp
import uk.co.solrinex.multiapp.data.model.items.UserTicketItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.ui.base.BaseFragment
import uk.co.solrinex.multiapp.ui.checker.SharedViewModel
import uk.co.solrinex.multiapp.ui.checker.ballselection.BallSelectionViewModel

/**
 * One ticket checked against every stored draw of its lottery: a saved ticket (showCheckerDetail,
 * the shared view model's ticket) or a quick check's unsaved one (showQuickCheck).
 */
class CheckerDetailFragment : BaseFragment<CheckerDetailViewModel>(R.layout.fragment_checker_detail) {

    /**
     * BaseFragment calls this in onCreate before it builds vm, so the injected viewModel field is
     * set by the time vm is created.
     */
    override fun inject() {
        (requireContext().applicationContext as LotteryResultsApp).appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lottery argument is required: requireArguments throws when there are no arguments,
        // and the cast fails when the entry is missing.
        val lottery = requireArguments().getSerializable(getString(R.string.argument_lottery)) as Lottery
        val defaultName = arguments?.getString(getString(R.string.argument_ticket_default_name))
        checkerDetailRecycler.layoutManager = LinearLayoutManager(requireContext())
        // Each emission replaces the whole adapter.
        vm.draws.observe(viewLifecycleOwner) { draws ->
            checkerDetailRecycler.adapter = CheckerDetailAdapter(draws)
            // The summary takes the number of winning draws and then the total. For example, 2
            // prizes in 10 draws passes 2 and 10.
            detailSummary.text = getString(R.string.screens_checkerDetail_summary, draws.count { it.prize.isNotEmpty() }, draws.size)
        }
        // A ticket with a null name shows the default name from the arguments instead.
        val show = { ticket: UserTicketItem.Checker ->
            detailTitle.text = ticket.name ?: defaultName
            vm.check(lottery, ticket)
        }
        if (requireArguments().getBoolean(getString(R.string.argument_quick_check))) {
            // When no quick-check ticket is held, nothing is checked and the list stays empty.
            BallSelectionViewModel.quickCheckTicket?.let(show)
        } else {
            // Taken from the activity's store, so this is the same SharedViewModel the checker
            // screen set the ticket on. Each new ticket value runs the check again.
            ViewModelProvider(requireActivity())[SharedViewModel::class.java].ticket.observe(viewLifecycleOwner) { show(it) }
        }
    }
}
