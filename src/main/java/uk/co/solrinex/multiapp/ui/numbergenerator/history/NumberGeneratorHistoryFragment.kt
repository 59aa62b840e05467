/*
 * Lists the generated tickets of the lottery passed in the arguments and lets the user save each
 * one to the checker. Each emission of the view model's generatedTickets replaces the contents of
 * tickets, the list the adapter was built on, and then redraws the adapter. A save click calls
 * saveToChecker and marks that one entry in place, without reloading the list.
 * loadGeneratedTickets is called only after the observer is attached, each time the view is
 * created.
 */
package uk.co.solrinex.multiapp.ui.numbergenerator.history

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_number_generator_history.*

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.LotteryResultsApp
import uk.co.solrinex.multiapp.data.model.items.UserTicketItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.ui.base.BaseFragment
import uk.co.solrinex.multiapp.ui.main.MainActivity
import uk.co.solrinex.multiapp.ui.numbergenerator.NumberGeneratorViewModel
import uk.co.solrinex.multiapp.util.displayIfEmpty

class NumberGeneratorHistoryFragment :
    BaseFragment<NumberGeneratorViewModel>(R.layout.fragment_number_generator_history) {

    /**
     * requireArguments throws if there are no arguments, and the cast throws if the lottery entry
     * is missing.
     */
    private val lottery by lazy {
        requireArguments().getSerializable(getString(R.string.argument_lottery)) as Lottery
    }

    /** The adapter's own list: a saved ticket is replaced in place by its saved copy. */
    private val tickets = arrayListOf<UserTicketItem.Generated>()

    /**
     * Lazy, so it is first built in onViewCreated, after listener (declared below) has been
     * initialised.
     */
    private val adapter: NumberGeneratorHistoryAdapter by lazy { NumberGeneratorHistoryAdapter(tickets, listener) }

    /**
     * Called by the adapter when the user taps save on a ticket.
     */
    private val listener: OnSaveClick = object : OnSaveClick {
        override fun onClick(ticket: UserTicketItem.Generated) {
            vm.saveToChecker(ticket)
            // Found by equality, since the items are compared with equals. A ticket missing from
            // the list, for example after a reload, is still saved but no row changes.
            val index = tickets.indexOf(ticket)
            if (index >= 0) {
                // Only savedToChecker changes; the id and name stay as the view model gave them.
                tickets[index] = ticket.copy(savedToChecker = true)
                adapter.notifyItemChanged(index)
            }
        }
    }

    override fun inject() {
        (requireContext().applicationContext as LotteryResultsApp).appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.setHomeAsUp(lottery)
        historyRecycler.layoutManager = LinearLayoutManager(requireContext())
        historyRecycler.adapter = adapter
        // Each emission replaces the whole list, which also drops any local savedToChecker marks.
        vm.generatedTickets.observe(viewLifecycleOwner) {
            tickets.clear()
            tickets.addAll(it)
            adapter.notifyDataSetChanged()
            noHistory.displayIfEmpty(it)
        }
        // The result arrives through the observer above.
        vm.loadGeneratedTickets(lottery)
    }

    /**
     * Lets the adapter report a save tap without knowing about the view model.
     */
    interface OnSaveClick {
        fun onClick(ticket: UserTicketItem.Generated)
    }
}
