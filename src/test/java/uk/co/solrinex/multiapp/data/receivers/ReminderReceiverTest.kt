/*
 * Drives the reminder broadcast receiver directly under Robolectric. One test hands it a reminder
 * intent and reads the shadow notification manager. The other stores two reminders, sends a
 * boot-completed intent and reads the alarms the shadow alarm manager holds.
 */
package uk.co.solrinex.multiapp.data.receivers

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.LotteryResultsApp
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.lottery.Lottery

@RunWith(RobolectricTestRunner::class)
class ReminderReceiverTest {

    private val app = RuntimeEnvironment.getApplication() as LotteryResultsApp

    @Test
    fun reminderExtrasPostTheReminderNotification() {
        // The intent carries only the lottery name, under the key named by the app's string
        // resource.
        ReminderReceiver().onReceive(app, Intent(app, ReminderReceiver::class.java)
            .putExtra(app.getString(R.string.argument_lottery), "Powerball"))

        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, posted.size)
        assertEquals("Powerball draw reminder", shadowOf(posted[0]).contentTitle.toString())
        assertTrue(shadowOf(posted[0]).contentText.toString().endsWith("Powerball"))
    }

    @Test
    fun bootCompletedSchedulesEveryStoredReminder() {
        AppPreferences.selectedLotteries = listOf(Lottery.Powerball, Lottery.MegaMillions)
        // A receiver is injected only to reach its repository, so the reminders go in through the
        // repository the receiver itself is given.
        val repository = ReminderReceiver().also { app.appComponent.inject(it) }.notificationRepository
        runBlocking {
            repository.addReminder(Lottery.Powerball.id, Calendar.MONDAY, 18, 30)
            repository.addReminder(Lottery.MegaMillions.id, Calendar.FRIDAY, 9, 5)
        }

        ReminderReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))

        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val end = System.currentTimeMillis() + 10_000
        // The alarms may be set after onReceive returns, so the main looper runs until two appear
        // or ten seconds pass. A shortfall then fails the assertion below.
        while (alarms.scheduledAlarms.size < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val times = alarms.scheduledAlarms.map {
            // Each trigger time is reduced to weekday, hour and minute, so the check holds
            // whatever date the next occurrence falls on.
            Calendar.getInstance().apply { timeInMillis = it.triggerAtMs }
                .let { c -> listOf(c[Calendar.DAY_OF_WEEK], c[Calendar.HOUR_OF_DAY], c[Calendar.MINUTE]) }
        }
        assertEquals(
            setOf(listOf(Calendar.MONDAY, 18, 30), listOf(Calendar.FRIDAY, 9, 5)),
            times.toSet()
        )
        // Every alarm repeats weekly, at seven times the one-day interval.
        assertTrue(alarms.scheduledAlarms.all { it.intervalMs == AlarmManager.INTERVAL_DAY * 7 })
    }
}
