/*
 * Runs the screen where the user picks a lottery from a carousel, chooses balls for each ball set
 * and draw days, then saves a new ticket, updates an existing one, or runs a quick check. The
 * shared view model's config LiveData drives setup: each emission builds the carousel items,
 * selects the first lottery, and rebuilds the ball grid and day filter adapters from that
 * lottery's SelectionConfig. The SelectionConfig objects hold the selection state and are mutated
 * in place by the listeners, the edit-ticket loader and the day filters. The save button's state
 * is recomputed from the nested ball adapters, and saving reads the selected balls back out of
 * those adapters before handing them to both view models and leaving the screen.
 */
package uk.co.solrinex.multiapp.ui.checker.ballselection

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.gtomato.android.ui.widget.CarouselView

import kotlin.math.roundToInt

import kotlinx.coroutines.runBlocking

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.LotteryResultsApp
import uk.co.solrinex.multiapp.data.model.items.BallItem
import uk.co.solrinex.multiapp.data.model.items.LotteryCarouselItem
import uk.co.solrinex.multiapp.data.model.items.UserTicketItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.ui.base.BaseFragment
import uk.co.solrinex.multiapp.ui.checker.SharedViewModel
import uk.co.solrinex.multiapp.ui.checker.main.navigateSafe
import uk.co.solrinex.multiapp.ui.common.decorators.MarginItemDecoration
import uk.co.solrinex.multiapp.ui.common.widgets.RoundedButton
import uk.co.solrinex.multiapp.ui.common.widgets.RoundedEditText
import uk.co.solrinex.multiapp.util.startFadeAnimation

class BallSelectionFragment : BaseFragment<BallSelectionViewModel>(R.layout.fragment_ball_selection) {

    private lateinit var sharedViewModel: SharedViewModel
    /**
     * Set only in onViewCreated when a positive ticket id argument is present; it controls title
     * wording, carousel hiding and item ordering.
     */
    private var editing: Boolean = false
    var editedLottery: Lottery? = null
    private var quickCheck: Boolean = false
    var retry: Int = 0
    private var ticketId: Long = 0
    /**
     * Last carousel scroll position seen by onScroll, so the haptic tick fires only when the
     * position actually changes.
     */
    var previouslySelected = 0

    /**
     * Set together with configs in the config observer; every builder method checks it before
     * touching configs or selectedLottery.
     */
    private var configsInitialised = false
    private lateinit var configs: List<BallSelectionViewModel.SelectionConfig>
    private lateinit var items: List<LotteryCarouselItem>
    private lateinit var selectedLottery: Lottery

    override fun inject() {
        (requireContext().applicationContext as LotteryResultsApp).appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        sharedViewModel = ViewModelProvider(requireActivity())[SharedViewModel::class.java]
        // Missing arguments or a missing key both fall back to a normal (saving) flow rather than
        // quick check.
        quickCheck = arguments?.getBoolean(getString(R.string.argument_quick_check)) ?: false
        observeVm()
        FirebaseCrashlytics.getInstance().setCustomKey("Fragment", "Ball Selection")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun observeVm() {
        sharedViewModel.config.observe(viewLifecycleOwner) {
            items = it.map { item -> LotteryCarouselItem(item.lottery) }
            if (editing) {
                // Sorting by a Boolean descending puts true first, so with lotteries [A, B, C] and
                // editedLottery B the order becomes [B, A, C] and B becomes the selected lottery
                // below.
                items = items.sortedByDescending { item ->
                    editedLottery != null && item.lottery.id == editedLottery!!.id
                }
            }

            // Each carousel item wraps the config's own Lottery instance, which is what lets the
            // identity (===) lookups in configs.single find a match later.
            selectedLottery = items.first().lottery
            if (!editing) setTitleText(selectedLottery.localisedName())

            val carousel = requireView().findViewById<CarouselView>(R.id.lotteriesCarousel)
            carousel.setAdapter(LotteriesCarouselAdapter(items))
            // Infinite scrolling is switched on only with three or more lotteries; with one or two
            // the carousel stays finite.
            if (items.size > 2) {
                carousel.setInfinite(true)
            }

            carousel.setOnScrollListener(onScroll)
            carousel.setOnItemSelectedListener(onItemSelect)

            configs = it
            configsInitialised = true

            // Both builders need configs and selectedLottery, so they run only after those two
            // assignments.
            initialiseBallSelection()
            initialiseDayFilters()
            // Asks the view model to load the ticket under edit; the result comes back through
            // vm.editTicket and loadExistingTicket.
            if (sharedViewModel.editTicket != null) {
                vm.loadTicket(sharedViewModel.editTicket!!)
                Log.d("Edit", "" + sharedViewModel.editTicket)
            } else {
                Log.d("Edit", "No ticket")
            }
            val scrollView = requireView().findViewById<NestedScrollView?>(R.id.rootScroll)
            if (scrollView != null) {
                // Posted with a 20 ms delay so the scroll-to-top runs after the current
                // main-thread work, including the adapter changes above.
                Handler(Looper.getMainLooper()).postDelayed({ // This method will be executed once the timer is over
                    scrollView.scrollTo(0, 0)
                }, 20)
            }
        }

        // Delivers the loaded ticket; loadExistingTicket ignores it until configs exist.
        vm.editTicket.observe(viewLifecycleOwner) { ticket ->
            loadExistingTicket(ticket)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val carousel = requireView().findViewById<CarouselView>(R.id.lotteriesCarousel)
        carousel.setEnableFling(true)
        carousel.setClipChildren(false)
        // Keeps four extra neighbouring lottery cards laid out so they stay visible beside the
        // centred one.
        carousel.setExtraVisibleChilds(4)
        carousel.setScrollingAlignToViews(true)

        requireView().findViewById<RecyclerView>(R.id.selectionRecycler).layoutManager = LinearLayoutManager(requireContext())

        requireView().findViewById<RoundedButton>(R.id.saveTicket).setOnClickListener {
            saveTicket()
        }

        requireView().findViewById<RoundedButton>(R.id.resetTicket).setOnClickListener {
            resetTicket()
        }

        // Day filters are laid out only outside quick check, in a two-column grid with 5-unit
        // margins.
        if (!quickCheck) {
            requireView().findViewById<RecyclerView>(R.id.dayFiltersRecyclerView).layoutManager =
                GridLayoutManager(requireContext(), 2)
            requireView().findViewById<RecyclerView>(R.id.dayFiltersRecyclerView).addItemDecoration(MarginItemDecoration(5, 5, 5, 5, true))
        }

        requireView().findViewById<NestedScrollView>(R.id.rootScroll).smoothScrollTo(0, 0)

        // A ticket id of 0 (also the default when the argument is absent) means a new ticket; any
        // positive id switches the screen into editing that ticket.
        ticketId = arguments?.getLong(getString(R.string.argument_ticket_id)) ?: 0
        if (ticketId > 0) {
            editing = true
            editedLottery = arguments?.getSerializable(getString(R.string.argument_lottery)) as Lottery
            if (sharedViewModel.editTicket != null) {
                vm.loadTicket(sharedViewModel.editTicket!!)
                Log.d("Edit", "" + sharedViewModel.editTicket)
            } else {
                Log.d("Edit", "No ticket")
            }
        }
    }

    private val onScroll = object : CarouselView.OnScrollListener() {
        override fun onScrolled(carouselView: CarouselView?, carouselScrollPosition: Int, adapterPosition: Int, scrollOffset: Float) {
            super.onScrolled(carouselView, carouselScrollPosition, adapterPosition, scrollOffset)
            // Compares against the raw carousel scroll position, so each step to a new position
            // gives one 3 ms vibration.
            if (previouslySelected != carouselScrollPosition) {
                previouslySelected = carouselScrollPosition
                (context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(3)
            }
        }
    }

    /**
     * Marks a saved ticket's balls in the edited lottery's config and rebuilds the grid and day
     * filters from it.
     */
    private fun loadExistingTicket(ticket: UserTicketItem.Checker) {
        if (!configsInitialised) return
        if (!::configs.isInitialized) return
        val config = configs.firstOrNull { it.lottery.id == editedLottery?.id }
        if (config != null) {
            // A main ball matching the ticket on both value and ballId becomes selected; the rest
            // are disabled. For a hotpicks lottery they are disabled only when the ticket already
            // holds mainBallQuantity balls: with a quantity of 5, a 3-ball ticket leaves the other
            // balls pickable, a 5-ball ticket locks them.
            config.mainBallItems?.forEach { item ->
                if (ticket.balls.any { it.value == item.value && it.ballId == item.ballId }) {
                    item.selected = true
                } else {
                    if (editedLottery?.isHotpicks == true) {
                        if (ticket.balls.size == config.mainBallQuantity) {
                            item.disabled = true
                        }
                    } else {
                        item.disabled = true
                    }
                }
            }
            config.specialBallItems?.forEach { item ->
                if (ticket.balls.any { it.value == item.value && it.ballId == item.ballId }) {
                    item.selected = true
                } else {
                    item.disabled = true
                }
            }
            // Copied into a new list so later day toggles change the config rather than the
            // ticket's own list.
            config.selectedDays = ArrayList(ticket.days)
        }
        initialiseBallSelection(ticket)
        initialiseDayFilters()

        requireView().findViewById<RoundedEditText>(R.id.ticketName).setText(ticket.name ?: "")
        // Without a ticket name the title uses the default editing name, formatted with the
        // lottery's localised name.
        setTitleText(ticket.name ?: String.format(getString(R.string.screens_ballSelection_editingTicketDefaultName), editedLottery?.localisedName()))
    }

    private val onItemSelect = object : CarouselView.OnItemSelectedListener {
        override fun onItemSelected(
            carouselView: CarouselView,
            carouselAdapterPosition: Int,
            adapterPosition: Int,
            adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
        ) {
            lotterySelected(adapterPosition)
        }

        override fun onItemDeselected(
            carouselView: CarouselView,
            carouselAdapterPosition: Int,
            previousAdapterPosition: Int,
            previousAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
        ) {

        }
    }

    fun lotterySelected(position: Int) {
        val item = items[position]
        // Identity check skips the rebuild when the carousel reports the lottery that is already
        // selected.
        if (selectedLottery === item.lottery) return
        selectedLottery = item.lottery

        val title = requireView().findViewById<TextView>(R.id.title)
        title.startFadeAnimation(250L) {
            setTitleText(item.lottery.localisedName())
        }

        initialiseBallSelection()

        initialiseDayFilters()

        // Delayed scroll-to-top; the empty catch drops the failure when the view is gone by the
        // time it runs, since requireView then throws.
        Handler(Looper.getMainLooper()).postDelayed({ // This method will be executed once the timer is over
            try {
                val parent = requireView().findViewById<NestedScrollView>(R.id.rootScroll)
                parent.scrollTo(0, 0)
            } catch (x: Exception) {
            }
        }, 20)
    }

    /**
     * Edits the selectedDays list of the current lottery's config in place; that same list object
     * is the one handed to DayFilterAdapter.
     */
    private val dayFilterListener = object : onDayFilterChange {
        override fun onChange(day: Int, selected: Boolean) {
            if (!::configs.isInitialized) return
            // single throws unless exactly one config holds this exact Lottery instance.
            val config = configs.single { it.lottery === selectedLottery }
            if (selected && !config.selectedDays.contains(day)) {
                config.selectedDays.add(day)
            } else {
                config.selectedDays.remove(day)
            }

            setSaveTicketState()
        }
    }

    fun interface onDayFilterChange {
        fun onChange(day: Int, selected: Boolean)
    }

    /**
     * Builds a new DayFilterAdapter for the selected lottery's draw days, with its current day
     * selection.
     */
    private fun initialiseDayFilters() {
        if (!configsInitialised) return
        if (!::configs.isInitialized) return
        val config = configs.single { it.lottery === selectedLottery }
        var dayFiltersAdapter =
            DayFilterAdapter(selectedLottery.drawDays, dayFilterListener, config.selectedDays)
        requireView().findViewById<RecyclerView>(R.id.dayFiltersRecyclerView).adapter = dayFiltersAdapter
        requireView().findViewById<RecyclerView>(R.id.dayFiltersRecyclerView).adapter?.notifyDataSetChanged()
    }

    /**
     * Rebuilds the ball selection grid for the selected lottery; a non-null editTicket is passed
     * through to the grid adapter.
     */
    private fun initialiseBallSelection(editTicket: UserTicketItem.Checker? = null) {
        if (!configsInitialised) return // only continue if configs have been retrieved
        if (!::configs.isInitialized) return
        // Quick check has no ticket name field, and the save button is relabelled for checking
        // instead of saving.
        if (quickCheck) {
            requireView().findViewById<RoundedEditText>(R.id.ticketName).visibility = View.GONE
            requireView().findViewById<RoundedButton>(R.id.saveTicket).setText(R.string.screens_ballSelection_quickCheck)
        } else {
            requireView().findViewById<RoundedButton>(R.id.saveTicket).setText(R.string.screens_ballSelection_saveTicket)
        }

        if (editing) {
            // When editing, the lottery is fixed, so the whole carousel layout is hidden.
            requireView().findViewById<LinearLayout>(R.id.lotteryCarouselLayout).visibility = View.GONE
        }

        val config = configs.single { it.lottery === selectedLottery }
        val ballsAdapter = BallSelectionGridAdapter(
            selectionConfig = config,
            listener = listener,
            mainBallsPerRow = config.mainBallQuantity,
            subBallsPerRow = -1,
            context = requireContext(),
            activity = requireActivity(),
            editTicket
        )

        requireView().findViewById<RecyclerView>(R.id.selectionRecycler).run {
            adapter = ballsAdapter
        }
        // Passing a non-null override skips the ball count check, so a fresh grid always starts
        // with the save button disabled and a loaded ticket with it enabled.
        setSaveTicketState(editTicket != null)
        // retry is only reset here.
        retry = 0
    }

    /**
     * Puts the lottery or ticket name into the add-ticket or editing-ticket format string
     * depending on editing.
     */
    private fun setTitleText(name: String) {
        val formatStr =
            getString(if (editing) R.string.screens_ballSelection_editingTicket else R.string.screens_ballSelection_addTicket)
        val result = String.format(formatStr, name)
        Log.i("SET TITLE", "setting to $result")

        val title = requireView().findViewById<TextView>(R.id.title)
        title.text = result
    }

    /**
     * Callback from the ball grid. It can scroll the page to a point proportional to the row that
     * changed, then forwards valid to setSaveTicketState.
     */
    private val listener = object : OnDisabilityStateChange {
        override fun onChange(valid: Boolean?, index: Int, doScroll: Boolean) {
            val config = configs.single { it.lottery === selectedLottery }
            val size = config.ballItems.size
            // Position as a fraction of all ball rows: for row index 0 of 2, percent is 1 / 2 =
            // 0.5, so the scroll target is half the scroll view's height.
            val percent = (index + 1).toDouble() / size

            Log.d(
                "ScrollHeight",
                "" + requireView().findViewById<RecyclerView>(R.id.selectionRecycler).height + ", $percent, ${index + 1}, $size"
            )

            if (doScroll) {
                requireView().findViewById<NestedScrollView>(R.id.rootScroll)
                    .smoothScrollTo(0, (percent * requireView().findViewById<NestedScrollView>(R.id.rootScroll).height).roundToInt())
            }

            // A null valid makes setSaveTicketState count the selected balls; true or false forces
            // the button state directly.
            setSaveTicketState(valid)
        }
    }

    fun interface OnDisabilityStateChange {
        fun onChange(valid: Boolean?, index: Int, doScroll: Boolean)
    }

    /**
     * Enable/disable save btn
     */
    private fun setSaveTicketState(override: Boolean? = null) {
        // Without an override, the button is enabled only if every non-optional ball row whose
        // view holder is currently bound has enough selected balls.
        if (!configsInitialised) return
        if (!::configs.isInitialized) return
        val config = configs.single { it.lottery === selectedLottery }
        var enabled = mutableListOf<Boolean>()

        // A forced state returns here, before any selected balls are counted.
        if (override != null) {
            requireView().findViewById<RoundedButton>(R.id.saveTicket)
                .toggleEnabled(override, R.color.colorPrimary)
            requireView().findViewById<RoundedButton>(R.id.saveTicket).setAlpha(1f)
            return
        }

        config.ballItems.forEachIndexed { index, ballItem ->

            if (!ballItem.isOptional) { // its a regular ball

                val viewHolder =
                    requireView().findViewById<RecyclerView>(R.id.selectionRecycler).findViewHolderForAdapterPosition(index) as? BallSelectionGridAdapter.BallSelectionGridViewHolder
                // Rows whose view holder isn't currently laid out are skipped
                // (return@forEachIndexed moves on to the next row), so they add no entry to
                // enabled.
                val recycler = viewHolder?.containerView?.findViewById<RecyclerView>(R.id.mainBallRecycler) ?: return@forEachIndexed
                val adapter = recycler.adapter
                if (adapter != null) {
                    val selectedCount = (adapter as BallSelectionAdapter).items.count {it.selected }
                    if (!selectedLottery.isHotpicks) {
                        // Uses the matching ball set's pickMin, or the row's quantity if no ball
                        // set matches: with pickMin 5, 4 selected adds false and 5 adds true.
                        val desiredBalls = ballItem.lottery.ballSets.firstOrNull { it.id == ballItem.ballId }?.pickMin ?: ballItem.quantity
                        enabled.add(selectedCount >= desiredBalls)
                    } else {
                        // Hotpicks rows only need at least one selected ball.
                        enabled.add(selectedCount > 0)
                    }
                }
            }


        }

        // An empty list contains no false, so with no bound regular rows the button ends up
        // enabled.
        requireView().findViewById<RoundedButton>(R.id.saveTicket)
            .toggleEnabled(!enabled.contains(false), R.color.colorPrimary)
        requireView().findViewById<RoundedButton>(R.id.saveTicket).setAlpha(1f)
    }

    /**
     * Clears selection and disabled flags in every row's nested ball adapter, then forces the save
     * button off and scrolls back to the top.
     */
    private fun resetTicket() {
        if (!::configs.isInitialized) return
        val config = configs.single { it.lottery === selectedLottery }
        config.ballItems.forEachIndexed { index, ballItem ->
            val viewHolder =
                requireView().findViewById<RecyclerView>(R.id.selectionRecycler).findViewHolderForAdapterPosition(index) as BallSelectionGridAdapter.BallSelectionGridViewHolder
            val recycler =
                viewHolder.containerView.findViewById<RecyclerView>(R.id.mainBallRecycler)
            val adapter = recycler.adapter
            (adapter as BallSelectionAdapter).items.forEach {
                it.disabled = false
                it.selected = false
            }
            adapter.notifyDataSetChanged()
        }
        setSaveTicketState(false)
        requireView().findViewById<NestedScrollView>(R.id.rootScroll).smoothScrollTo(0, 0)
    }

    fun hideKeyboardFrom(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Collects the selected balls from the bound rows' nested adapters, then either runs a quick
     * check or saves/updates the ticket and pops back.
     */
    private fun saveTicket() {
        val balls: MutableList<BallItem.UserTicket> = mutableListOf()
        val config = configs.single { it.lottery === selectedLottery }
        // The index after filtering is used as the grid adapter position, and it is checked
        // against the grid's item count before any lookup; rows without a bound view holder
        // contribute nothing.
        config.ballItems.filter { it.ballId != 2 }.forEachIndexed { index, ballItem ->

            if (index < (requireView().findViewById<RecyclerView>(R.id.selectionRecycler).adapter?.itemCount ?: 0)) {
                val viewHolder = requireView().findViewById<RecyclerView>(R.id.selectionRecycler).findViewHolderForAdapterPosition(index) as? BallSelectionGridAdapter.BallSelectionGridViewHolder
                val recycler = viewHolder?.containerView?.findViewById<RecyclerView>(R.id.mainBallRecycler)
                val adapter = recycler?.adapter as? BallSelectionAdapter
                adapter?.items?.filter { it.selected }?.let { balls.addAll(it) }
            }
        }

        hideKeyboardFrom(requireActivity(), requireView().findViewById(R.id.saveTicket))
        // Cleared so the config observer won't reload this ticket the next time the screen is
        // built.
        sharedViewModel.editTicket = null
        // Same lookup as config above, so this is the current lottery's day list, as changed by
        // the day filters.
        val selectedDays = configs.first { it.lottery === selectedLottery }.selectedDays
        if (quickCheck) {
            // Quick check saves no user name; the ticket gets the default editing name built from
            // the lottery, and the lottery is also passed on in the navigation arguments.
            vm.setQuickCheckTicket(selectedLottery, String.format(getString(R.string.screens_ballSelection_editingTicketDefaultName), selectedLottery.localisedName()), balls)
            view?.findNavController()?.navigateSafe(
                R.id.showQuickCheck,
                Bundle().apply {
                    putBoolean(getString(R.string.argument_quick_check), true)
                    putSerializable(getString(R.string.argument_lottery), selectedLottery)
                }
            )
        } else { // Normal save
            val nameText = requireView().findViewById<RoundedEditText>(R.id.ticketName).text
            // An empty name field is saved as null rather than an empty string.
            val name = if (nameText.isNotEmpty()) nameText.toString() else null

            if (editing) {
                // runBlocking waits for the shared view model's suspend update to finish before
                // the screen's view model persists the change and the back stack is popped.
                // Editing passes the existing ticket id, a new ticket passes null.
                runBlocking { sharedViewModel.updateTicket(ticketId, name, balls, selectedDays) }
                vm.updateTicket(ticketId, name, balls, selectedDays) { }
            } else {
                runBlocking { sharedViewModel.updateTicket(null, name, balls, selectedDays) }
                vm.saveTicket(selectedLottery.id, name, balls, selectedDays) { }
            }
            findNavController().popBackStack()
        }
    }
}
