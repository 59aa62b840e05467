/*
 * Shows the checker home screen: the user's lotteries that have tickets, with add, quick check,
 * scan, edit and how-to-claim controls. The list adapter lives in the activity-scoped
 * SharedViewModel, so it outlives this fragment's view, and onCreate only points its listener at
 * the current fragment. onViewCreated disables the controls and shows a spinner until
 * distinctItemsLiveData emits. dispatchUpdates then turns the controls back on, sets titles and
 * visibility, and submits the items with the current editing flag. Edit mode re-dispatches the
 * last items and registers a back-press runnable with MainActivity so back leaves edit mode. Row
 * callbacks navigate to detail, ball selection or draw detail screens, or delete a ticket.
 */
package uk.co.solrinex.multiapp.ui.checker.main

import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.gtomato.android.ui.widget.CarouselView

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.coroutines.runBlocking

import uk.co.solrinex.BuildConfig
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.LotteryResultsApp
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.enums.Country
import uk.co.solrinex.multiapp.data.model.items.LotteryCheckerItem
import uk.co.solrinex.multiapp.data.model.items.PrizeItem
import uk.co.solrinex.multiapp.data.model.items.ResultItem
import uk.co.solrinex.multiapp.data.model.items.UserTicketItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.data.model.lottery.PrizeMatchConfig
import uk.co.solrinex.multiapp.ui.base.BaseFragment
import uk.co.solrinex.multiapp.ui.checker.SharedViewModel
import uk.co.solrinex.multiapp.ui.common.decorators.MarginItemDecoration
import uk.co.solrinex.multiapp.ui.common.widgets.RoundedButton
import uk.co.solrinex.multiapp.ui.main.MainActivity
import uk.co.solrinex.multiapp.util.displayIfEmpty
import uk.co.solrinex.multiapp.util.displayIfNotEmpty
import uk.co.solrinex.multiapp.util.getPrizeItems
import uk.co.solrinex.multiapp.util.makeGone

class CheckerFragment : BaseFragment<CheckerViewModel>(R.layout.fragment_checker) {

    /**
     * Handed to the adapter in onCreate. Each navigating callback first calls setHomeAsUp(null) on
     * MainActivity.
     */
    private val listener = object : OnItemClick {
        override fun onTicketFullCheckClick(
            ticketId: Long,
            defaultTicketName: String,
            lottery: Lottery,
            fragment: Fragment,
            ticket: UserTicketItem.Checker,
        ) {
            (activity as MainActivity).setHomeAsUp(null)
            val navController = view?.findNavController()
            // postValue stores the ticket asynchronously on the activity-scoped shared view model,
            // so the detail screen reads the ticket object from there; the bundle carries only ids
            // and names.
            sharedViewModel.ticket.postValue(ticket)
            navController?.navigate(R.id.showCheckerDetail, bundleOf(
                resources.getString(R.string.argument_lottery) to lottery,
                resources.getString(R.string.argument_ticket_id) to ticketId,
                getString(R.string.argument_ticket_default_name) to defaultTicketName
            ))
        }

        override fun onTicketDeleteClick(ticket: UserTicketItem.Checker) {
            // Deletion needs the shared item list to be loaded; while it is null, the tap does
            // nothing.
            if (sharedViewModel.items.value != null) {
                // Remove the ticket from the shared state before deleting it through the view model
                runBlocking {
                    sharedViewModel.deleteTicket(ticket.id)
                }
                // The generated flag decides between reverting a saved generated ticket and
                // deleting it, in CheckerViewModel.deleteUserTicket.
                vm.deleteUserTicket(ticketId = ticket.id, isGenerated = ticket.generated)
            }
        }

        override fun onTicketEditClick(
            ticketId: Long,
            lottery: Lottery,
            ticket: UserTicketItem.Checker,
        ) {
            (activity as MainActivity).setHomeAsUp(null)
            // Ball selection gets the ticket to edit from the shared view model. onViewCreated
            // sets it back to null when this screen is shown again.
            sharedViewModel.editTicket = ticket
            view?.findNavController()?.navigate(R.id.showCheckerBallSelection, bundleOf(
                resources.getString(R.string.argument_lottery) to lottery,
                resources.getString(R.string.argument_ticket_id) to ticketId,
                resources.getString(R.string.argument_editing_id) to true,
            ))
        }

        override fun onPrizeBreakdownClick(item: ResultItem, lottery: Lottery) {
            (activity as MainActivity).setHomeAsUp(null)
            view?.findNavController()?.let {navController ->
                    val bundle = bundleOf(
                        resources.getString(R.string.argument_lottery) to lottery,
                        resources.getString(R.string.argument_result_id) to item.result.resultId,
                        resources.getString(R.string.argument_revision_id) to item.result.revisionId,
                    )
                    // navigateSafe ignores the tap if the action is unknown or already leads to
                    // the current screen, which guards against repeated taps.
                    navController.navigateSafe(R.id.checkerShowDrawDetail, bundle)
            }            }
    }

    override fun inject() {
        (requireContext().applicationContext as LotteryResultsApp).appComponent.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Back must not run edit mode's event while this view is gone; dispatchUpdates adds it again.
        (activity as? MainActivity)?.removeBackEvent(pressEditRunnable)
        Log.d("Destroy", "CheckerFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the activity, so the other checker screens in the same activity get this same
        // instance, and it lives on when this fragment is recreated.
        sharedViewModel = ViewModelProvider(requireActivity())[SharedViewModel::class.java]
        sharedViewModel.lotteryRepository = vm.lotteryRepository
        sharedViewModel.helloRepository = vm.helloRepository
        sharedViewModel.ticketRepository = vm.ticketRepository
        // The adapter is built only once per shared view model. A later fragment instance only
        // swaps in its own listener, so clicks reach the fragment that is showing now and not an
        // old one.
        if (sharedViewModel.adapter == null) {
            Log.d("Setting", "ADAPTER")
            sharedViewModel.adapter = LotteryCheckerAdapter(this, vm.lotteryRepository).apply {
                this.listener = this@CheckerFragment.listener
                // With PREVENT_WHEN_EMPTY, RecyclerView holds back its saved scroll state until
                // the adapter has items.
                this.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            }
        }
        else {
            sharedViewModel.adapter!!.apply {
               this.listener = this@CheckerFragment.listener
            }
        }
        // Called from onCreate, so the processing subscription is added once per fragment
        // instance, not each time the view is recreated.
        observeVm()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Records this screen as a custom key in Firebase Crashlytics crash reports.
        FirebaseCrashlytics.getInstance().setCustomKey("Fragment", "Checker")
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Held only by this fragment, so a new fragment instance always starts outside edit mode.
     */
    private var isEditing = false
    lateinit var sharedViewModel: SharedViewModel
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Until the first list arrives, the spinner shows, the action buttons are disabled, and
        // the claim button and disclaimer are hidden.
        requireView().findViewById<ProgressBar>(R.id.processing).visibility = View.VISIBLE
        (requireActivity() as? MainActivity)?.setAtHome()
        requireView().findViewById<RoundedButton>(R.id.addTicket).toggleEnabled(false)
        requireView().findViewById<RoundedButton>(R.id.editTicket).toggleEnabled(false)
        requireView().findViewById<RoundedButton>(R.id.quickCheck).toggleEnabled(false)
        requireView().findViewById<RoundedButton>(R.id.howToClaimButton).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.disclaimerTextView).visibility = View.GONE
        // The scan button is shown only when the build enables the scanner and the selected
        // country is Country.UK.
        if (BuildConfig.scannerEnabled && AppPreferences.selectedCountry ==  Country.UK) {
            requireView().findViewById<RoundedButton>(R.id.scanTicket).visibility = View.VISIBLE

        }
        else {
            requireView().findViewById<RoundedButton>(R.id.scanTicket).visibility = View.GONE

        }

        requireView().findViewById<RoundedButton>(R.id.scanTicket).toggleEnabled(false)
        requireView().findViewById<TextView>(R.id.noTicketsMessage).makeGone()
        requireView().findViewById<TextView>(R.id.noTicketsTitle).makeGone()
        requireView().findViewById<RoundedButton>(R.id.addTicket).setOnClickListener {
            (activity as MainActivity).setHomeAsUp(null)
            val controller = findNavController()
            // This only navigates while the current destination is checkerFragment2, so a second
            // tap after navigation has begun is ignored.
            if (controller.currentDestination?.id == R.id.checkerFragment2) {
                controller.navigateSafe(R.id.showCheckerBallSelection)
            }
        }
        requireView().findViewById<RoundedButton>(R.id.editTicket).setOnClickListener {
            toggleEditMode()
        }
        requireView().findViewById<RoundedButton>(R.id.howToClaimButton).setOnClickListener {
            (activity as MainActivity).launchHowToClaim()
        }
        requireView().findViewById<RoundedButton>(R.id.quickCheck).setOnClickListener {
            (activity as MainActivity).setHomeAsUp(null)
            val controller = view.findNavController()
            controller.navigateSafe(R.id.showCheckerBallSelection, bundleOf(
                getString(R.string.argument_quick_check) to true
            ))
        }
        requireView().findViewById<RoundedButton>(R.id.scanTicket).setOnClickListener {
            (activity as MainActivity).bottomNavigationView.selectedItemId = R.id.numberGeneratorFragment
        }
        requireView().findViewById<RecyclerView>(R.id.lotteryCheckerRecycler).apply {
            this.isNestedScrollingEnabled = false
            // With no item animator, a submitted list changes rows without change animations.
            this.itemAnimator = null
            this.addItemDecoration(MarginItemDecoration(bottom = 50))
            layoutManager = LinearLayoutManager(requireContext())
            adapter = sharedViewModel.adapter
        }
        // Loads first and then observes; editTicket is cleared so that a ticket chosen for editing
        // earlier is not kept once this screen is shown again.
        sharedViewModel.loadData()
        observeSharedVM()
        sharedViewModel.editTicket = null
    }

    // Keeps only lotteries with tickets and applies the editing flag to every ticket and ball
    fun getItemsForAdapter(input: List<LotteryCheckerItem>, editing: Boolean = isEditing): List<LotteryCheckerItem> {
        return input.filter {
            it.userTickets.isNotEmpty()
        }.map {
            // Tickets and balls are changed in place, so any other holder of these same objects
            // sees the new editing flag too.
            it.userTickets.forEach { ticket ->
                ticket.isEditing = editing
                ticket.balls.forEach {b ->
                    b.isEditing = editing
                }
            }
            // Each kept lottery gets a new wrapper that carries the flag. For example, three
            // lotteries, one with no tickets, give two items, each with isEditing equal to
            // editing.
            LotteryCheckerItem(
                lottery = it.lottery,
                results = it.results,
                userTickets = it.userTickets,
                isEditing = editing
            )
        }
    }



    /**
     * The prize table of the result selected in [holder]'s carousel, with the reached tier's own
     * prize text, if it has one, set on its row.
     */
    suspend fun buildPrizes(
        config: PrizeMatchConfig?,
        adapter: LotteryCheckerAdapter,
        holder: LotteryCheckerAdapter.LotteryCheckerViewHolder
    ): List<PrizeItem> {
        // The row is looked up by the holder's bindingAdapterPosition in the differ's current
        // list. If there is no such row, for example when the position is -1, the result is an
        // empty list.
        val results = adapter.differ.currentList.getOrNull(holder.bindingAdapterPosition)?.results
        // The carousel's currentPosition picks the result. A position outside the results list
        // also gives an empty list.
        val selected = results?.getOrNull(holder.containerView.findViewById<CarouselView>(R.id.resultCarousel).currentPosition)
            ?: return emptyList()
        // A missing revisionId is passed as 0.
        return vm.lotteryRepository.getPrizeItems(selected.result.resultId, selected.result.revisionId ?: 0).map {
            // Only the row whose id equals config.prizeId gets the specific prize; every other row
            // is returned as it is. For example, prizeId 3 with a specificPrize changes only the
            // item with id 3.
            if (config?.specificPrize != null && it.id == config.prizeId) it.copy(specificPrize = config.specificPrize) else it
        }
    }

    private fun toggleEditMode() {
            // If no items are loaded yet, only the flag flips, and it is applied on the next
            // emission.
            isEditing = !isEditing
            sharedViewModel.items.value?.let { dispatchUpdates(it)}

    }

    /**
     * A single Runnable instance, so addToBackEventsIfNotThere and removeBackEvent in MainActivity
     * act on the same object.
     */
    val pressEditRunnable = Runnable {
        toggleEditMode()
    }

    private fun toggleButtonState() {
        // In edit mode the other buttons get a grey tint; null restores the button's own tint.
        val colour = if (isEditing) {ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colourDarkerGray))} else null
        val title = if (isEditing) {resources.getString(R.string.buttons_done)} else {resources.getString(
            R.string.screens_mainChecker_editTicket)}
        // In edit mode add, quick check and scan are disabled, and the edit button's text becomes
        // the done label.
        val isEnabled = !isEditing
        requireView().findViewById<RoundedButton>(R.id.editTicket).text = title
        requireView().findViewById<RoundedButton>(R.id.addTicket).apply {
            this.isEnabled = isEnabled
            this.backgroundTintList = colour
        }
        requireView().findViewById<RoundedButton>(R.id.quickCheck).apply {
            this.isEnabled = isEnabled
            this.backgroundTintList = colour
        }
        requireView().findViewById<RoundedButton>(R.id.scanTicket).apply {
            this.isEnabled = isEnabled
            this.backgroundTintList = colour
        }
        }

    override fun observeVm() {
        // processingResults is a BehaviorSubject, so the new subscriber gets the latest flag at
        // once. It is forwarded to the adapter on the main thread, and the subscription is added
        // to disposables.
        disposables.add(vm.processingResults.observeOn(AndroidSchedulers.mainThread()).subscribe { showProcessing ->
            sharedViewModel.adapter?.showProcessing(showProcessing)
        })
        Log.d("Checker", "ObserveVM 1l")
    }

    fun observeSharedVM() {
        // Tied to viewLifecycleOwner, so observation stops with the view and starts again with the
        // next view.
        sharedViewModel.distinctItemsLiveData.observe(viewLifecycleOwner) { items ->
            items?.let {

                    // The first emission hides the spinner and shows the disclaimer.
                    requireView().findViewById<ProgressBar>(R.id.processing).makeGone()
                    requireView().findViewById<TextView>(R.id.disclaimerTextView).visibility = View.VISIBLE
                    // The no-tickets title and message depend on the list as it arrives, before
                    // lotteries without tickets are filtered out.
                    requireView().findViewById<TextView>(R.id.noTicketsMessage).displayIfEmpty(it)
                requireView().findViewById<TextView>(R.id.noTicketsTitle).displayIfEmpty(it)

                // The claim button is shown only when the build flag allows it; this runs again on
                // each emission.
                if (BuildConfig.showHowToClaim) {
                      requireView().findViewById<RoundedButton>(R.id.howToClaimButton).visibility = View.VISIBLE
                  }
                  else {
                      requireView().findViewById<RoundedButton>(R.id.howToClaimButton).visibility = View.GONE
                  }
                  dispatchUpdates(it)

            }
        }
        // True hides the claim button; false leaves it as the items observer last set it.
        sharedViewModel.isDisabled().observe(viewLifecycleOwner) {
            if(it) {
                requireView().findViewById<RoundedButton>(R.id.howToClaimButton).visibility = View.GONE
            }
        }
    }


    private fun dispatchUpdates(newItems: List<LotteryCheckerItem>) {
            // All four buttons are turned on first, and toggleButtonState then sets isEnabled from
            // the editing flag. Outside edit mode, the edit button stays on only when there are
            // items.
            requireView().findViewById<RoundedButton>(R.id.addTicket).toggleEnabled(true)
            requireView().findViewById<RoundedButton>(R.id.scanTicket).toggleEnabled(true)
            requireView().findViewById<RoundedButton>(R.id.quickCheck).toggleEnabled(true)
            requireView().findViewById<RoundedButton>(R.id.editTicket).toggleEnabled(true)

            toggleButtonState()
            if (!isEditing) {

                if (newItems.isEmpty()) {
                    requireView().findViewById<RoundedButton>(R.id.editTicket).toggleEnabled(false)
                } else {
                    requireView().findViewById<RoundedButton>(R.id.editTicket).toggleEnabled(true)
                }
            }

            // The items are filtered and flagged here, while the visibility checks below use the
            // unfiltered newItems.
            val items = getItemsForAdapter(newItems)

            // While editing, back runs pressEditRunnable, which leaves edit mode, and the title
            // switches to the edit text. Outside edit mode the runnable is removed again.
            if (isEditing) {
                (activity as MainActivity).addToBackEventsIfNotThere(pressEditRunnable)
                requireView().findViewById<TextView>(R.id.title).text = resources.getString(
                    R.string.screens_mainChecker_editLotteryTickets)
            }
            else {
                (activity as MainActivity).removeBackEvent(pressEditRunnable)
                requireView().findViewById<TextView>(R.id.title).text = resources.getString(
                    R.string.screens_mainChecker_myLotteryTickets)
            }
            requireView().findViewById<TextView>(R.id.title).displayIfNotEmpty(newItems)
            requireView().findViewById<LinearLayout>(R.id.howToClaimSection).displayIfNotEmpty(newItems)
            requireView().findViewById<RecyclerView>(R.id.lotteryCheckerRecycler).displayIfNotEmpty(newItems)

            // This runs after the call above, so in edit mode the claim section is hidden even
            // when there are items.
            if (isEditing) {
                requireView().findViewById<LinearLayout>(R.id.howToClaimSection).makeGone()
            }

            sharedViewModel.adapter?.apply {
                // The adapter's differ compares the new list with the one shown and updates only
                // the rows that changed.
                differ.submitList(items)
            }
    }
    /**
     * Implemented by the listener field and handed to LotteryCheckerAdapter, which calls these for
     * row taps.
     */
    interface OnItemClick {
        fun onTicketFullCheckClick(ticketId: Long, defaultTicketName: String, lottery: Lottery, fragment: Fragment, ticket: UserTicketItem.Checker)
        fun onTicketDeleteClick(ticket: UserTicketItem.Checker)

        fun onTicketEditClick(ticketId: Long, lottery: Lottery, ticket: UserTicketItem.Checker)
        fun onPrizeBreakdownClick(item: ResultItem, lottery: Lottery)

    }

    }

fun NavController.navigateSafe(
    @IdRes resId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navExtras: Navigator.Extras? = null
) {
    // Only navigate when the action exists and doesn't lead to the current destination
    val action = currentDestination?.getAction(resId) ?: graph.getAction(resId)

    // Navigation happens only when an action is found and its destination is not the current one.
    // For example, a second tap that would open the screen already shown only writes a log line.
    if (action != null && currentDestination?.id != action.destinationId) {
        Log.d("Navigation","is safe")
        navigate(resId, args, navOptions, navExtras)
    } else {
        Log.d("Navigation","is not safe, "+ action)
    }
}
