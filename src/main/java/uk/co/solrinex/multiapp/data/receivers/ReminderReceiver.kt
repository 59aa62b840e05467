/*
 * Handles two kinds of broadcast: on boot it reloads every stored reminder and schedules each one
 * again under its lottery's localised name. Any other intent with extras is a reminder firing,
 * which becomes a notification that opens the main activity. The repository is injected at the
 * start of each onReceive, before either path runs.
 */
package uk.co.solrinex.multiapp.data.receivers

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.LotteryResultsApp
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.repositories.NotificationRepository
import uk.co.solrinex.multiapp.ui.main.MainActivity
import uk.co.solrinex.multiapp.util.format
import java.util.Date
import javax.inject.Inject

/**
 * Sends a local reminder notification.
 * Also re-schedules all reminders when the phone gets rebooted.
 */
@SuppressWarnings("DEPRECATION")
class ReminderReceiver: BroadcastReceiver() {

    @Inject lateinit var notificationRepository: NotificationRepository

    private val tag = "ReminderReceiver"

    override fun onReceive(context: Context, intent: Intent) {
        (context.applicationContext as LotteryResultsApp).appComponent.inject(this)
        if (intent.action?.equals(Intent.ACTION_BOOT_COMPLETED) == true) {
            rescheduleAlarms(context)
        } else {
            // A reminder intent without extras is dropped without showing anything.
            val extras = intent.extras ?: return
            // Falls back to the literal "lottery" when the lottery extra is absent.
            val lotteryName = extras.getString(context.getString(R.string.argument_lottery)) ?: "lottery"
            val time = format(Date(), "HH:mm")
            val title = String.format(context.getString(R.string.notification_reminderTitle), lotteryName)
            // The body template uses "%@" placeholders: the first is replaced by the current time
            // and the rest by the lottery name, so "At %@ play %@" becomes "At 19:30 play Lotto".
            val message = context.getString(R.string.notification_reminderBody)
                    .replaceFirst("%@", time).replace("%@", lotteryName)
            sendNotification(context, title, message)
        }
    }

    private fun sendNotification(context: Context, title: String, message: String) {
        val resultIntent = Intent(context, MainActivity::class.java)
        // From Android M onward the intent is immutable; older versions instead cancel any
        // existing matching PendingIntent.
        val resultPendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(context, 0, resultIntent,
                    PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(context, 0, resultIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT)
        }
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(
                context,
                context.getString(R.string.notification_channel_id)
        ).apply {
            setSmallIcon(R.drawable.ic_app_notification_icon)
            setContentTitle(title)
            setContentText(message)
            priority = NotificationCompat.PRIORITY_HIGH
            setContentIntent(resultPendingIntent)
            setAutoCancel(true)
            color = ContextCompat.getColor(context, R.color.colorPrimary)
        }
        builder.setStyle(NotificationCompat.BigTextStyle())
        val notificationManager = NotificationManagerCompat.from(context)
        // The fixed id 10 means a new reminder replaces any earlier one still shown.
        notificationManager.notify(10, builder.build())
    }

    private fun rescheduleAlarms(context: Context) {
        // The coroutine keeps running after onReceive returns, so repository calls happen off the
        // caller's thread.
        GlobalScope.launch {
            val reminders = notificationRepository.getReminders()
            reminders.forEach { reminder ->
                val lottery = AppPreferences.selectedLotteries.single {
                    it.id == reminder.lotteryId }
                notificationRepository.scheduleReminder(
                        context,
                        reminder.id,
                        lottery.localisedName(),
                        reminder.day,
                        reminder.hour,
                        reminder.minute
                )
            }
        }
    }

}
