/*
 * The notifications tab: a special-events switch and a list of the lotteries from the view model's
 * config, each opening its own settings. The switch is set from view model state with its listener
 * detached, so only user changes reach toggleNotification. The outcome comes back on
 * specialEventsState, and a failure flips the switch back and shows a toast.
 */
package uk.co.solrinex.multiapp.ui.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.android.synthetic.main.fragment_notifications.*

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.LotteryResultsApp
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.ui.base.BaseFragment
import uk.co.solrinex.multiapp.ui.main.MainActivity

class NotificationsFragment :
    BaseFragment<NotificationsViewModel>(R.layout.fragment_notifications) {

    /**
     * Sends every user change. setSpecialEvents detaches it while setting the switch from state.
     */
    private val specialEventsListener = CompoundButton.OnCheckedChangeListener { _, checked ->
        vm.toggleNotification(requireContext(), checked)
    }

    override fun inject() {
        (requireContext().applicationContext as LotteryResultsApp).appComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Tags crash reports with this screen's name before the view is built.
        FirebaseCrashlytics.getInstance().setCustomKey("Fragment", "Notifications")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as? MainActivity)?.setAtHome()
        // Only the layout manager is set here; the adapter arrives with the first config.
        notificationLotteriesRecycler.layoutManager = LinearLayoutManager(requireContext())

        vm.specialEvents.observe(viewLifecycleOwner) { setSpecialEvents(it) }
        // A new adapter per emission, since NotificationLotteryAdapter's list is fixed.
        vm.config.observe(viewLifecycleOwner) { configs ->
            notificationLotteriesRecycler.adapter =
                NotificationLotteryAdapter(configs.map { it.lottery }) { openLottery(it) }
        }
        // The stored switch state comes back through specialEvents above.
        vm.loadSpecialEvents()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A failed call puts the switch back as it was. Subscribed once, not once per view.
        disposables.add(vm.specialEventsState.subscribe { success ->
            if (!success && this.view != null) {
                // The switch already shows the request that failed, so flipping it undoes that
                // request. Doing it through setSpecialEvents means the undo is not sent as a new
                // toggle.
                setSpecialEvents(!specialEventsSwitch.isChecked)
                Toast.makeText(requireContext(), R.string.screens_notifications_failed, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /** Sets the switch without sending the change. */
    private fun setSpecialEvents(checked: Boolean) {
        // Detached first, so the assignment below does not call toggleNotification.
        specialEventsSwitch.setOnCheckedChangeListener(null)
        specialEventsSwitch.isChecked = checked
        // Reattached, so later user taps are sent again.
        specialEventsSwitch.setOnCheckedChangeListener(specialEventsListener)
    }

    /**
     * Resets the toolbar first; the destination then sets its own title from the argument.
     */
    private fun openLottery(lottery: Lottery) {
        (activity as? MainActivity)?.setHomeAsUp(null)
        // The lottery goes under argument_lottery, which LotteryNotificationFragment reads back as
        // a Serializable.
        findNavController().navigate(
            R.id.showLotteryNotification,
            bundleOf(getString(R.string.argument_lottery) to lottery)
        )
    }
}
