/*
 * Robolectric tests of the lottery notification screen against a StubResultsServer. Before each
 * test the server is started, the app's base-URL system property is pointed at it, Powerball is
 * selected and a fixed notification key is set; afterwards the server is stopped and the property
 * cleared. host() adds the fragment to a bare FragmentActivity and waits for its three draw-day
 * rows. The repository comes from an injected ReminderReceiver, so the tests read what the screen
 * wrote to storage and also check the server's subscriptions and AlarmManager's scheduled alarms.
 */
package uk.co.solrinex.multiapp.ui.notifications.lottery

import android.app.AlarmManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.wdullaer.materialdatetimepicker.time.Timepoint
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.LotteryResultsApp
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.enums.NotificationType
import uk.co.solrinex.multiapp.data.model.items.DrawDayItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.data.receivers.ReminderReceiver
import uk.co.solrinex.multiapp.di.AppModule
import uk.co.solrinex.multiapp.ui.notifications.lottery.addreminder.AddReminderFragment
import uk.co.solrinex.multiapp.waitFor
import uk.co.solrinex.multiapp.waitUntil
import uk.co.solrinex.stubserver.StubResultsServer

@RunWith(RobolectricTestRunner::class)
class LotteryNotificationTest {

    private val app = RuntimeEnvironment.getApplication() as LotteryResultsApp
    private lateinit var server: StubResultsServer
    /**
     * Lazy, so injection happens on first use inside a test, after the application is set up.
     */
    private val repository by lazy { ReminderReceiver().also { app.appComponent.inject(it) }.notificationRepository }

    @Before
    fun startServer() {
        server = StubResultsServer(StubResultsServer.defaultDataDir()).start(0)
        System.setProperty(AppModule.BASE_URL_PROPERTY, server.url())
        AppPreferences.selectedLotteries = listOf(Lottery.Powerball)
        AppPreferences.notificationKey = TOKEN
    }

    @After
    fun stopServer() {
        // runCatching covers tests that already stopped the server themselves.
        runCatching { server.stop() }
        System.clearProperty(AppModule.BASE_URL_PROPERTY)
    }

    @Test
    fun resultDaysAreSentAsDayFlagsAndStoredUntilTheLastIsSwitchedOff() {
        val fragment = host()
        // Powerball draws on Monday, Wednesday and Saturday: rows 0, 1 and 2.
        daySwitch(fragment, 0).performClick()
        // One character per weekday: Monday sets the second character and Saturday the seventh.
        waitUntil { stored() == listOf("0100000") }
        daySwitch(fragment, 2).performClick()
        waitUntil { stored() == listOf("0100001") }
        // Both days go into one merged subscription, not one per day.
        val subscription = server.subscriptions(TOKEN).single()
        assertEquals(NotificationType.LatestResult.id, subscription.get("type").asInt)
        assertEquals("0100001", subscription.get("value").asString)

        daySwitch(fragment, 0).performClick()
        waitUntil { stored() == listOf("0000001") }
        daySwitch(fragment, 2).performClick()
        // Switching off the last day removes both the stored row and the server subscription.
        waitUntil { stored().isEmpty() }
        assertTrue(server.subscriptions(TOKEN).isEmpty())
    }

    @Test
    fun aFailedCallStoresNothingAndPutsTheSwitchBack() {
        val fragment = host()
        // With the server down the call fails, so the switch must be set back and nothing stored.
        server.stop()
        val jackpot = fragment.requireView().findViewById<Switch>(R.id.jackpotSwitch)
        jackpot.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.screens_notifications_failed) }
        assertFalse(jackpot.isChecked)
        assertTrue(runBlocking { repository.getNotifications(listOf(Lottery.Powerball.id)) }.isEmpty())
    }

    @Test
    fun aReminderAddedFromTheScreenIsScheduledListedAndOnDeleteRemovedAndCancelled() {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val fragment = host()
        fragment.requireView().findViewById<View>(R.id.addReminder).performClick()
        val dialog = waitFor { fragment.parentFragmentManager.fragments.filterIsInstance<AddReminderFragment>().firstOrNull()?.view }
        // Index 3 of the days spinner is Wednesday, as the alarm check below shows.
        dialog.findViewById<Spinner>(R.id.days).setSelection(3)
        dialog.findViewById<View>(R.id.next).performClick()
        val picker = waitFor { fragment.parentFragmentManager.fragments.filterIsInstance<TimePickerDialog>().firstOrNull()?.view }
        picker.findViewById<RadialPickerLayout>(R.id.mdtp_time_picker).setTime(Timepoint(20, 15))
        picker.findViewById<View>(R.id.mdtp_ok).performClick()
        waitUntil { alarms.scheduledAlarms.size == 1 }
        val at = Calendar.getInstance().apply { timeInMillis = alarms.scheduledAlarms[0].triggerAtMs }
        assertEquals(listOf(Calendar.WEDNESDAY, 20, 15), listOf(at[Calendar.DAY_OF_WEEK], at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE]))

        val reminders = fragment.requireView().findViewById<RecyclerView>(R.id.reminderRecycler)
        waitUntil { reminders.findViewHolderForAdapterPosition(0) != null }
        val row = reminders.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Every Wednesday at 20:15", row.findViewById<TextView>(R.id.date).text.toString())

        row.findViewById<View>(R.id.binReminder).performClick()
        // Deleting the row must remove the stored reminder, cancel its alarm and empty the list.
        waitUntil { runBlocking { repository.getReminders(Lottery.Powerball.id) }.isEmpty() }
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertEquals(0, reminders.adapter!!.itemCount)
    }

    @Test
    fun aReminderWhoseTimeHasPassedThisWeekFirstRingsNextWeek() {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Midnight today has already passed, except at the exact instant of midnight, so the alarm
        // must land on the same weekday next week at hour 0.
        repository.scheduleReminder(app, 1, "Powerball", Calendar.getInstance()[Calendar.DAY_OF_WEEK], 0, 0)
        val at = alarms.scheduledAlarms.single().triggerAtMs
        assertTrue(at > System.currentTimeMillis())
        assertEquals(0, Calendar.getInstance().apply { timeInMillis = at }[Calendar.HOUR_OF_DAY])
    }

    @Test
    fun aRecycledDayRowReportsNoChangeOfTheDayItShowedBefore() {
        val changes = mutableListOf<Int>()
        val adapter = DrawDayAdapter(
            arrayListOf(DrawDayItem("Monday", Calendar.MONDAY, true), DrawDayItem("Wednesday", Calendar.WEDNESDAY, false)),
            object : LotteryNotificationFragment.OnDrawDayCheckedChanged {
                override fun onChanged(checked: Boolean, day: Int) { changes += day }
            })
        val holder = adapter.onCreateViewHolder(FrameLayout(Robolectric.buildActivity(FragmentActivity::class.java).setup().get()), 0)
        adapter.onBindViewHolder(holder, 0)
        // Rebinding from checked Monday to unchecked Wednesday flips the switch, and the listener
        // must not report that flip as a user change.
        adapter.onBindViewHolder(holder, 1)
        assertTrue(changes.isEmpty())
    }

    private fun host(): LotteryNotificationFragment {
        val fragment = LotteryNotificationFragment().apply {
            arguments = bundleOf(app.getString(R.string.argument_lottery) to Lottery.Powerball)
        }
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val days = fragment.requireView().findViewById<RecyclerView>(R.id.drawDayRecycler)
        // Waits for position 2, the third of Powerball's three draw days.
        waitUntil { days.findViewHolderForAdapterPosition(2) != null }
        return fragment
    }

    private fun daySwitch(fragment: LotteryNotificationFragment, row: Int): Switch =
        fragment.requireView().findViewById<RecyclerView>(R.id.drawDayRecycler)
            .findViewHolderForAdapterPosition(row)!!.itemView.findViewById(R.id.drawDaySwitch)

    /**
     * Keeps only LatestResult entries, whose values are the day-flag strings.
     */
    private fun stored(): List<String> =
        runBlocking { repository.getNotifications(listOf(Lottery.Powerball.id)) }
            .filter { it.type == NotificationType.LatestResult }.map { it.value }

    private companion object {
        const val TOKEN = "test-token"
    }
}
