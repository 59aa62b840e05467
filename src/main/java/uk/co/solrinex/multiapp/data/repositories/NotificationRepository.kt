/*
 * Keeps the app's notification settings and weekly reminders in the local database and sends
 * notification switches to the server. Each suspend method runs one DAO call on the IO dispatcher,
 * so callers may invoke them from the main thread. toggleNotification sends a switch through the
 * web service and returns the result through a PublishSubject. After a first 401 it fetches the
 * hello again and retries once. scheduleReminder turns a reminder's day and time into a weekly
 * repeating alarm that broadcasts to ReminderReceiver.
 */
package uk.co.solrinex.multiapp.data.repositories

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.local.db.AppDatabase
import uk.co.solrinex.multiapp.data.local.db.entities.NotificationEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ReminderEntity
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.enums.NotificationType
import uk.co.solrinex.multiapp.data.receivers.ReminderReceiver
import uk.co.solrinex.multiapp.data.remote.services.WebService
import uk.co.solrinex.multiapp.util.EncryptionHelper
import uk.co.solrinex.multiapp.util.appendLeadingZero
import uk.co.solrinex.multiapp.util.toInt

/**
 * One instance is shared through injection, and its only state is the immutable references it is
 * constructed with.
 */
@Singleton
class NotificationRepository @Inject
constructor(private val db: AppDatabase,
            private val webService: WebService,
            private val encryptionHelper: EncryptionHelper,
            private val helloRepository: HelloRepository) {

    private val tag = "NotificationRepository"

    suspend fun getNotifications(lotteryIds: List<Long>): List<NotificationEntity> {
        return withContext(Dispatchers.IO) {
            db.notificationDao().get(lotteryIds)
        }
    }

    // The type, lottery id and value together are what deleteLocal matches on, so a row added here
    // is removed by calling deleteLocal with the same three arguments.
    suspend fun addLocal(type: NotificationType, lotteryId: Long, value: String): Long {
        return withContext(Dispatchers.IO) {
            db.notificationDao().insert(NotificationEntity(type, lotteryId, value))
        }
    }

    suspend fun deleteLocal(type: NotificationType, lotteryId: Long, value: String) {
        withContext(Dispatchers.IO) {
            db.notificationDao().delete(type, lotteryId, value)
        }
    }

    // The subject itself is returned as the Observable, so the caller subscribes while the request
    // is already under way, and results arrive on the main thread. A null key fails at once
    // without any network call. Callers leave publishSubject null, because a non-null value marks
    // the call as the retry and switches off further 401 handling.
    fun toggleNotification(context: Context?, notificationKey: String?, type: NotificationType, lotteryId: Long?, value: String, active: Boolean, publishSubject: PublishSubject<ResponseBody>? = null): Observable<ResponseBody> {
        val subject = publishSubject ?: PublishSubject.create<ResponseBody>()

        if (notificationKey == null) {
            subject.onError(NullPointerException("Notification key is null"))
        } else {
            // The selected language and the selected country's code are joined with a hyphen into
            // one locale string, and active is converted with toInt before it is sent.
            webService.toggleNotification(
                    encryptionHelper.getKey(),
                    HelloRepository.getUserAgent(context),
                    notificationKey,
                    type.id,
                    active.toInt(),
                    lotteryId,
                    "${AppPreferences.selectedLanguage}-${AppPreferences.selectedCountry.code}",
                    value)
                    .toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        subject.onNext(it)
                    }, {
                        // A first 401 is not passed on. The hello is fetched again and the same
                        // request is retried once, so any other error, or a 401 on the retry,
                        // reaches the caller unchanged.
                        if (it is HttpException && it.code() == 401 && publishSubject == null) {
                            // refresh hello!
                            helloRepository.getRemoteHello(context, Date())
                                    .subscribeOn(Schedulers.io())
                                    .map {
                                        // The hello is mapped only for its effects on
                                        // helloRepository, and the response passes through
                                        // unchanged to the subscriber below.
                                        helloRepository.mapHello(it)
                                        it
                                    }
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        // The retry reuses the subject, so the caller's
                                        // subscription to the Observable returned first also
                                        // receives the retried response or error.
                                        toggleNotification(context, notificationKey, type, lotteryId, value, active, subject)
                                    }, {
                                        subject.onError(it)
                                    })

                        } else {
                            subject.onError(it)
                        }
                    })
        }

        return subject
    }

    suspend fun addReminder(lotteryId: Long, day: Int, hour: Int, minute: Int): Long {
        return withContext(Dispatchers.IO) {
            db.reminderDao().insert(ReminderEntity(day, hour, minute, lotteryId))
        }
    }

    suspend fun getReminders(): List<ReminderEntity> {
        return withContext(Dispatchers.IO) {
            db.reminderDao().get()
        }
    }

    suspend fun getReminders(lotteryId: Long): List<ReminderEntity> {
        return withContext(Dispatchers.IO){
            db.reminderDao().get(lotteryId)
        }
    }

    // Deletes by the reminder's row id, unlike deleteLocal, which matches on type, lottery and
    // value.
    suspend fun deleteReminder(id: Long) {
        withContext(Dispatchers.IO) {
            db.reminderDao().delete(id)
        }
    }

    fun scheduleReminder(context: Context, id: Long, lotteryName: String, day: Int, hour: Int, minute: Int) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, ReminderReceiver::class.java)

        intent.putExtra(context.getString(R.string.argument_lottery), lotteryName)
        intent.putExtra(context.getString(R.string.argument_reminder_time), "${hour.appendLeadingZero()}:${minute.appendLeadingZero()}")

        val pi: PendingIntent =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The reminder id becomes the request code, so each reminder gets its own
                    // PendingIntent and alarm. Scheduling the same id again makes setRepeating
                    // replace the earlier alarm instead of adding a second one.
                    PendingIntent.getBroadcast(context, id.toInt(), intent, PendingIntent.FLAG_IMMUTABLE)
                } else {
                    PendingIntent.getBroadcast(context, id.toInt(), intent, PendingIntent.FLAG_CANCEL_CURRENT)
                }

        val cal: Calendar = Calendar.getInstance()
        cal.timeInMillis = System.currentTimeMillis()
        // day uses Calendar's numbering, 1 for Sunday to 7 for Saturday, and moves the date within
        // the current week. For example, on a Wednesday at 10:00, day 2 with 09:00 gives Monday of
        // this week at 09:00. That time is already past, so the check below pushes it to next
        // Monday.
        cal.set(Calendar.DAY_OF_WEEK, day)
        cal.set(Calendar.HOUR_OF_DAY, hour)
        cal.set(Calendar.MINUTE, minute)
        cal.set(Calendar.SECOND, 0)
        // A time already past this week starts from the same time next week.
        if (cal.timeInMillis <= System.currentTimeMillis()) cal.add(Calendar.DAY_OF_YEAR, 7)
        // The alarm first fires at cal's time and then every seven days after it, waking the
        // device if needed.
        am.setRepeating(AlarmManager.RTC_WAKEUP, cal.timeInMillis, AlarmManager.INTERVAL_DAY * 7, pi)
    }

    suspend fun getSpecialEventsEnabled(): Boolean {
        return withContext(Dispatchers.IO){
            // Any row returned by the DAO counts as enabled, and only a null result means the
            // special events setting is off.
            db.notificationDao().getSpecialEventsEnabled() != null
        }
    }
}
