/*
 * Runs the number generator screen for the lotteries the user selected. A spinner choice calls
 * NumberGeneratorViewModel.loadBalls. The view model's items LiveData then rebuilds the ball
 * recycler with a new NumberGeneratorAdapter. The generate button takes the view model's balls and
 * lottery, lets the current adapter turn the balls into numbers, and passes those numbers to
 * saveGenerated under a dated name. The generate button's enabled state is set from two places:
 * the items observer, which disables it for an empty list, and each adapter's spinning stream,
 * which disables it while spinning. Both buttons do nothing until loadBalls has set a lottery.
 */
package uk.co.solrinex.multiapp.ui.numbergenerator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.Date

import kotlinx.android.synthetic.main.fragment_number_generator.*

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.LotteryResultsApp
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.ui.base.BaseFragment
import uk.co.solrinex.multiapp.ui.common.widgets.RoundedButton
import uk.co.solrinex.multiapp.ui.main.MainActivity
import uk.co.solrinex.multiapp.util.asBallRecycler
import uk.co.solrinex.multiapp.util.toResultDate

class NumberGeneratorFragment :
    BaseFragment<NumberGeneratorViewModel>(R.layout.fragment_number_generator) {

    /**
     * Read once per fragment instance. Spinner positions are indexes into this same list, so the
     * spinner adapter and onItemSelected must both use it.
     */
    private val lotteries by lazy { AppPreferences.selectedLotteries }

    /**
     * Replaced on every items emission. While it is still null, a generate click produces and
     * saves nothing.
     */
    private var adapter: NumberGeneratorAdapter? = null

    /**
     * The cast to LotteryResultsApp throws if the application is another class.
     */
    override fun inject() {
        (requireContext().applicationContext as LotteryResultsApp).appComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Crash reports recorded after this carry the screen name under the "Fragment" key.
        FirebaseCrashlytics.getInstance().setCustomKey("Fragment", "Number Generator")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as? MainActivity)?.setAtHome()
        generatorRecycler.asBallRecycler(requireContext())
        // Starts disabled; observeItems enables it once a non-empty item list arrives.
        generate.toggleEnabled(false)

        // Names are mapped in the same order as lotteries, so a spinner position is also an index
        // into lotteries.
        lotterySpinner.adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            lotteries.map { it.localisedName() }
        ).apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
        // The last lottery chosen here, else the first selected one.
        lotterySpinner.setSelection(
            lotteries.indexOf(AppPreferences.numberGeneratorLastSelectedLottery).coerceAtLeast(0)
        )
        // Nothing else in this fragment calls loadBalls, so a selection reported here is what
        // first loads balls and items.
        lotterySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                vm.loadBalls(lotteries[position])
            }

            // Leaves the lottery that was last loaded in the view model.
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        generate.setOnClickListener {
            val balls = vm.balls.value ?: return@setOnClickListener
            val lottery = vm.lottery ?: return@setOnClickListener
            // No ticket is saved when generate gives null. The name is the ticketName resource
            // filled with the lottery's name and the current time, in the form "Sat 12 Mar 2022
            // 10:59 PM".
            adapter?.generate(balls)?.let { numbers ->
                vm.saveGenerated(
                    String.format(
                        getString(R.string.screens_numberGenerator_ticketName),
                        lottery.localisedName(),
                        Date().toResultDate(true)
                    ),
                    numbers
                )
            }
        }

        history.setOnClickListener {
            // Without a loaded lottery there is nothing to show, so the click is ignored.
            val lottery = vm.lottery ?: return@setOnClickListener
            (activity as? MainActivity)?.setHomeAsUp(null)
            // The history fragment reads this argument back with getSerializable and casts it to
            // Lottery.
            findNavController().navigate(
                R.id.showNumberGeneratorHistory,
                bundleOf(getString(R.string.argument_lottery) to lottery)
            )
        }

        observeItems()
    }

    private fun observeItems() {
        // Tied to viewLifecycleOwner, so emissions stop once this view is destroyed.
        vm.items.observe(viewLifecycleOwner) { items ->
            // A new adapter per lottery, so its holders are created in the order of the balls
            // that generate() spins.
            adapter = NumberGeneratorAdapter().also { newAdapter ->
                generatorRecycler.adapter = newAdapter
                newAdapter.update(items)
                // The button is found through view?, so a spinning update that arrives after the
                // view is gone changes nothing.
                disposables.add(newAdapter.spinning.subscribe { spinning ->
                    view?.findViewById<RoundedButton>(R.id.generate)?.toggleEnabled(!spinning)
                })
            }
            // This runs after the adapter is set up. For example, a lottery whose ball sets all
            // have quantity 0 gives no items and keeps generate disabled.
            generate.toggleEnabled(items.isNotEmpty())
        }
    }
}
