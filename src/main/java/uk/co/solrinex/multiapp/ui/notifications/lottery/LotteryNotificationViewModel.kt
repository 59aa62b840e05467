/*
 * Backs the lottery notification screen. loadNotifications reads the lottery's stored
 * subscriptions into the notification LiveData, and loadReminders turns saved reminders into
 * display items. toggleNotification sends a change through the repository with the current
 * messaging token and reports Posting, Success or Failed on notificationToggleState. It copies the
 * change into local storage only after the request succeeds. deleteReminder cancels the reminder's
 * alarm, then deletes the record. Rx work is held in disposables until onCleared.
 */
package uk.co.solrinex.multiapp.ui.notifications.lottery

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.messaging.FirebaseMessaging

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.Calendar
import javax.inject.Inject

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.enums.NotificationType
import uk.co.solrinex.multiapp.data.model.items.ReminderItem
import uk.co.solrinex.multiapp.data.receivers.ReminderReceiver
import uk.co.solrinex.multiapp.data.repositories.NotificationRepository
import uk.co.solrinex.multiapp.util.appendLeadingZero

@OptIn(DelicateCoroutinesApi::class)
class LotteryNotificationViewModel @Inject constructor(
    private val notificationRepository: NotificationRepository
) : ViewModel() {

    private val tag = "LottoNotifVM"

    private val disposables = CompositeDisposable()

    /**
     * Starts from the stored preference. It stays null until the token listener sets it, and
     * toggleNotification passes whatever value it holds at call time.
     */
    private var notificationKey = AppPreferences.notificationKey

    val notification = MutableLiveData<Notification>()

    val reminders = MutableLiveData<List<ReminderItem>>()

    /**
     * Emits the notification type with its state so several toggles can be told apart. A
     * PublishSubject does not replay, so an observer that subscribes late misses earlier states.
     */
    val notificationToggleState = PublishSubject.create<Pair<NotificationType, NotificationToggleState>>()

    init {
        // No stored key yet, so fetch it from Firebase.
        if (notificationKey == null) {
            getNotificationKey()
        }
    }

    private fun getNotificationKey() {
        // The listener runs asynchronously and only on success. If the token fetch fails, the key
        // keeps its previous value.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            token?.let { notificationKey = it }
        }
    }

    fun loadNotifications(lotteryId: Long) {
        viewModelScope.launch {
            val drawDays = arrayListOf<Int>()
            var jackpot = 0
            var rollover = 0

            // Draw days accumulate across all LatestResult entries, while a later JackpotAlert or
            // RolloverAlert entry overwrites an earlier one. Other types are ignored. toInt throws
            // if the value is not a whole number.
            notificationRepository.getNotifications(listOf(lotteryId)).forEach { notification ->
                when (notification.type) {
                    NotificationType.LatestResult -> {
                        drawDays.addAll(mapLatestResultNotificationValueToDays(notification.value))
                    }
                    NotificationType.JackpotAlert -> {
                        jackpot = notification.value.toInt()
                    }
                    NotificationType.RolloverAlert -> {
                        rollover = notification.value.toInt()
                    }
                    else -> {
                    }
                }
            }

            // viewModelScope runs on the main dispatcher, so setting value directly here is
            // permitted. Jackpot and rollover stay 0 when no matching entry exists.
            notification.value = Notification(lotteryId, drawDays, jackpot, rollover)
        }
    }

    fun loadReminders(lotteryId: Long) {
        viewModelScope.launch {
            reminders.value = notificationRepository.getReminders(lotteryId).map {
                // Formats the hour and minute, each passed through appendLeadingZero, joined by a
                // colon. The day becomes a string resource id.
                ReminderItem(it.id, getWeekdayNameResource(it.day), String.format("%s:%s", it.hour.appendLeadingZero(), it.minute.appendLeadingZero()))
            }
        }
    }

    fun deleteReminder(context: Context, id: Long) {
        val receiverIntent = Intent(context, ReminderReceiver::class.java)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The request code is the id truncated to Int. cancel only finds the alarm if this code
        // and an equivalent intent to ReminderReceiver match the ones used when it was scheduled.
        val pendingIntent = PendingIntent.getBroadcast(
            context, id.toInt(), receiverIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_CANCEL_CURRENT
        )
        alarmManager.cancel(pendingIntent)

        // Runs in GlobalScope so the delete is not cancelled if the ViewModel is cleared. The
        // alarm has already been cancelled by this point.
        GlobalScope.launch { notificationRepository.deleteReminder(id) }
    }

    /**
     * Each character position stands for one day, and only '1' selects it. Positions are returned
     * 1-based, so "0100100" gives [2, 5].
     */
    private fun mapLatestResultNotificationValueToDays(notificationValue: String): List<Int> {
        val daysList = arrayListOf<Int>()

        notificationValue.forEachIndexed { index, char ->
            if (char == '1') {
                daysList.add(index + 1)
            }
        }

        return daysList
    }

    fun toggleNotification(
        context: Context?,
        type: NotificationType,
        lotteryId: Long,
        value: String,
        active: Boolean
    ) {
        // The request runs on the io scheduler and its results arrive on the main thread. retry(1)
        // resubscribes once after an error, which runs doOnSubscribe again and emits Posting a
        // second time. Failed is emitted only if the retry also fails.
        disposables.add(
            notificationRepository.toggleNotification(
                context,
                notificationKey,
                type,
                lotteryId,
                value,
                active
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1L)
                .doOnSubscribe { notificationToggleState.onNext(Pair(type, NotificationToggleState.Posting)) }
                .subscribe({
                    notificationToggleState.onNext(Pair(type, NotificationToggleState.Success))
                    toggleLocalNotification(type, lotteryId, value, active)
                }, {
                    notificationToggleState.onNext(Pair(type, NotificationToggleState.Failed))
                })
        )
    }

    private fun toggleLocalNotification(
        notificationType: NotificationType,
        lotteryId: Long,
        notificationValue: String,
        subscribe: Boolean
    ) {
        // GlobalScope keeps the local write alive beyond the ViewModel. subscribe selects between
        // adding and deleting the local record.
        GlobalScope.launch {
            if (subscribe) {
                notificationRepository.addLocal(notificationType, lotteryId, notificationValue)
            } else {
                notificationRepository.deleteLocal(notificationType, lotteryId, notificationValue)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes in-flight toggles, so their callbacks, including the local mirror update, no
        // longer run.
        disposables.clear()
    }

    class Notification(
        val lotteryId: Long,
        var drawDays: List<Int>,
        var jackpot: Int,
        var rollover: Int
    )

    enum class NotificationToggleState {
        Posting,
        Success,
        Failed
    }

    /**
     * Maps Calendar day constants, SUNDAY 1 through SATURDAY 7, to name resources. Any other value
     * returns 0.
     */
    fun getWeekdayNameResource(day: Int): Int {
        return when (day) {
            Calendar.SUNDAY -> R.string.weekdays_sunday
            Calendar.MONDAY -> R.string.weekdays_monday
            Calendar.TUESDAY -> R.string.weekdays_tuesday
            Calendar.WEDNESDAY -> R.string.weekdays_wednesday
            Calendar.THURSDAY -> R.string.weekdays_thursday
            Calendar.FRIDAY -> R.string.weekdays_friday
            Calendar.SATURDAY -> R.string.weekdays_saturday
            else -> 0
        }
    }


}
