/*
 * Keeps two copies of one lottery's notification state. notification holds what the server
 * accepted; checkedDays, jackpotOn and rolloverOn hold what the switches show. A user change
 * updates the shown flags and calls toggle. The view model reports Posting, then a result, on
 * notificationToggleState. onToggleState either copies the shown flag into notification or redraws
 * everything from it through show. show sets the flags before the switches, so the listeners see
 * no change and send nothing. New reminders come from AddReminderFragment via onReminderAdded.
 */
package uk.co.solrinex.multiapp.ui.notifications.lottery

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_lottery_notification.*

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.LotteryResultsApp
import uk.co.solrinex.multiapp.data.model.enums.NotificationType
import uk.co.solrinex.multiapp.data.model.items.DrawDayItem
import uk.co.solrinex.multiapp.data.model.items.ReminderItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.ui.base.BaseFragment
import uk.co.solrinex.multiapp.ui.main.MainActivity
import uk.co.solrinex.multiapp.ui.notifications.lottery.LotteryNotificationViewModel.Notification
import uk.co.solrinex.multiapp.ui.notifications.lottery.LotteryNotificationViewModel.NotificationToggleState
import uk.co.solrinex.multiapp.ui.notifications.lottery.addreminder.AddReminderFragment
import uk.co.solrinex.multiapp.util.makeGone
import uk.co.solrinex.multiapp.util.makeVisible

/**
 * One lottery's notifications: results per draw day, jackpot and rollover alerts, and reminders.
 * A switch shows what was asked for; a failed call puts every switch back to what is stored.
 */
class LotteryNotificationFragment :
    BaseFragment<LotteryNotificationViewModel>(R.layout.fragment_lottery_notification),
    AddReminderFragment.OnReminderAdded {

    /**
     * Lazy, because arguments exist only once the fragment is set up. A missing or non-Lottery
     * argument throws on first use.
     */
    private val lottery by lazy {
        requireArguments().getSerializable(getString(R.string.argument_lottery)) as Lottery
    }

    /** The state the server last accepted. */
    private var notification: Notification? = null

    // The switches as shown.
    private val checkedDays = mutableSetOf<Int>()
    /**
     * The listeners compare against this to tell a user change from show setting the switch.
     */
    private var jackpotOn = false
    /**
     * Used the same way as jackpotOn, for the rollover switch.
     */
    private var rolloverOn = false

    // The adapters' own lists.
    private val drawDayItems = arrayListOf<DrawDayItem>()
    /**
     * Handed by reference to ReminderAdapter, whose update takes a copy of this list as the old
     * state.
     */
    private val reminderItems = arrayListOf<ReminderItem>()

    /**
     * Passed to DrawDayAdapter and called when a row's switch changes.
     */
    private val drawDayListener = object : OnDrawDayCheckedChanged {
        override fun onChanged(checked: Boolean, day: Int) {
            // Setting a row's switch from the stored state comes back here with nothing to send.
            if (checked == checkedDays.contains(day)) return
            // Keeps the row model in step, so a rebound row shows the new state.
            drawDayItems.find { it.day == day }?.checked = checked
            if (checked) checkedDays.add(day) else checkedDays.remove(day)
            // Switching the last day off unsubscribes with the stored value, so that local row
            // is the one removed.
            val days = if (checkedDays.isEmpty()) notification?.drawDays ?: listOf() else checkedDays
            // active is false only when no day is left. For example, with days 2 and 4 checked,
            // the value is "0101000" and active is true.
            toggle(NotificationType.LatestResult, toNotificationValue(days), checkedDays.isNotEmpty())
        }
    }

    private val reminderListener = object : OnReminderDelete {
        // The row leaves the list at once, without waiting for the view model.
        override fun onDelete(id: Long) {
            // The server call runs with the application-independent fragment context taken now.
            vm.deleteReminder(requireContext(), id)
            (reminderRecycler.adapter as ReminderAdapter)
                .update(ArrayList(reminderItems), reminderItems.filter { it.id != id })
        }
    }

    override fun inject() {
        (requireContext().applicationContext as LotteryResultsApp).appComponent.inject(this)
    }

    /**
     * Wires the adapters, the switches and the reminder button, then subscribes and loads for this
     * view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.setHomeAsUp(lottery)
        // Stays hidden until a toggle reports Posting.
        notificationProgress.makeGone()
        drawDayRecycler.layoutManager = LinearLayoutManager(requireContext())
        // Both adapters share the fragment's own lists, which update later rewrites.
        drawDayRecycler.adapter = DrawDayAdapter(drawDayItems, drawDayListener)
        reminderRecycler.layoutManager = LinearLayoutManager(requireContext())
        reminderRecycler.adapter = ReminderAdapter(reminderItems, reminderListener)

        // The inequality check ignores the callback that show triggers when it sets the switch to
        // a flag it has just stored.
        jackpotSwitch.setOnCheckedChangeListener { _, checked ->
            if (checked != jackpotOn) {
                jackpotOn = checked
                toggle(NotificationType.JackpotAlert, ALERT_VALUE, checked)
            }
        }
        // Same guard as the jackpot switch, against rolloverOn.
        rolloverSwitch.setOnCheckedChangeListener { _, checked ->
            if (checked != rolloverOn) {
                rolloverOn = checked
                toggle(NotificationType.RolloverAlert, ALERT_VALUE, checked)
            }
        }
        addReminder.setOnClickListener {
            // The dialog gets the lottery, plus this fragment as its target, so it can call
            // onReminderAdded.
            AddReminderFragment().apply {
                arguments = bundleOf(this@LotteryNotificationFragment.getString(R.string.argument_lottery) to lottery)
                setTargetFragment(this@LotteryNotificationFragment, 0)
            }.show(parentFragmentManager, AddReminderFragment::class.java.simpleName)
        }

        // Each loaded state redraws every switch through show.
        vm.notification.observe(viewLifecycleOwner) { show(it) }
        vm.reminders.observe(viewLifecycleOwner) {
            (reminderRecycler.adapter as ReminderAdapter).update(ArrayList(reminderItems), it)
        }
        // Added on each view creation; the results are handled in onToggleState.
        disposables.add(vm.notificationToggleState.subscribe { (type, state) ->
            onToggleState(type, state)
        })
        // Fills notification and the switches.
        vm.loadNotifications(lottery.id)
        // Fills the reminder list through the reminders observer.
        vm.loadReminders(lottery.id)
    }

    /**
     * Reloads from the view model instead of inserting the row locally.
     */
    override fun onReminderAdded() {
        vm.loadReminders(lottery.id)
    }

    /**
     * Every notification change goes through here, with this lottery's id.
     */
    private fun toggle(type: NotificationType, value: String, active: Boolean) {
        vm.toggleNotification(requireContext(), type, lottery.id, value, active)
    }

    /** Sets every switch to [notification] without sending anything. */
    private fun show(notification: Notification) {
        // Kept as the state that a failed toggle redraws from.
        this.notification = notification
        checkedDays.clear()
        checkedDays.addAll(notification.drawDays)
        // Any positive stored value counts as on.
        jackpotOn = notification.jackpot > 0
        rolloverOn = notification.rollover > 0
        // Set after the flags, so the switch listeners see no change and send nothing.
        jackpotSwitch.isChecked = jackpotOn
        rolloverSwitch.isChecked = rolloverOn
        (drawDayRecycler.adapter as DrawDayAdapter).update(
            ArrayList(drawDayItems),
            lottery.drawDays.map {
                // One row for each of the lottery's draw days, checked when that weekday is among
                // the stored days.
                DrawDayItem(getString(vm.getWeekdayNameResource(it)), it, notification.drawDays.contains(it))
            }
        )
    }

    /**
     * Handles each step of a toggle reported by the view model.
     */
    private fun onToggleState(type: NotificationType, state: NotificationToggleState) {
        // Before the first load there is nothing to update or fall back to.
        val notification = notification ?: return
        // Results that arrive without a view are dropped, since the synthetic views need one.
        if (view == null) return
        // Posting only shows the progress; the outcome comes in a later event.
        if (state == NotificationToggleState.Posting) {
            notificationProgress.makeVisible()
            return
        }
        // Hidden for both success and failure.
        notificationProgress.makeGone()
        if (state == NotificationToggleState.Success) {
            when (type) {
                // A sorted copy of the shown days becomes the accepted state, so a later failure
                // falls back to it.
                NotificationType.LatestResult -> notification.drawDays = checkedDays.sorted()
                // Stored as 1 or 0, matching the on check in show.
                NotificationType.JackpotAlert -> notification.jackpot = if (jackpotOn) 1 else 0
                NotificationType.RolloverAlert -> notification.rollover = if (rolloverOn) 1 else 0
                else -> {}
            }
        } else {
            // show redraws every switch from the accepted state, so a failure also undoes any
            // other change not yet confirmed.
            Toast.makeText(requireContext(), R.string.screens_notifications_failed, Toast.LENGTH_SHORT).show()
            show(notification)
        }
    }

    /** The days as one flag per weekday, Sunday first: the form the view model reads back. */
    private fun toNotificationValue(days: Collection<Int>): String =
        (1..7).joinToString("") { if (days.contains(it)) "1" else "0" }

    /**
     * Implemented by drawDayListener and passed to DrawDayAdapter.
     */
    interface OnDrawDayCheckedChanged {
        fun onChanged(checked: Boolean, day: Int)
    }

    /**
     * Implemented by reminderListener and passed to ReminderAdapter.
     */
    interface OnReminderDelete {
        fun onDelete(id: Long)
    }

    /**
     * Holds the fixed value sent with both alert toggles.
     */
    companion object {
        /** An alert is on or off: its stored value is "1". */
        private const val ALERT_VALUE = "1"
    }
}
