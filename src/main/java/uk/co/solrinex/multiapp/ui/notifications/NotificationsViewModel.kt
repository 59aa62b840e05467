/*
 * Backs a notifications screen: it reads whether special-event notifications are enabled, builds a
 * selection config for each included lottery marked to show in notifications, and switches
 * special-event notifications on or off. A push key comes from preferences, or from Firebase
 * Messaging when none is stored, and is sent with every toggle. Toggle outcomes go out through
 * specialEventsState, while the enabled flag and configs go out as LiveData. A successful remote
 * toggle is followed by adding or deleting a matching local record.
 */
package uk.co.solrinex.multiapp.ui.notifications

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.enums.NotificationType
import uk.co.solrinex.multiapp.data.repositories.LotteryRepository
import uk.co.solrinex.multiapp.data.repositories.NotificationRepository
import uk.co.solrinex.multiapp.ui.checker.ballselection.BallSelectionViewModel

class NotificationsViewModel @Inject constructor(
    val notificationRepository: NotificationRepository,
    private val lotteryRepository: LotteryRepository
) : ViewModel() {

    private val tag = "NotificationsViewModel"
    private var disposables = CompositeDisposable()

    /**
     * Replaced only by a non-null Firebase token; this class never writes it back to
     * AppPreferences.
     */
    private var notificationKey: String? = AppPreferences.notificationKey

    /**
     * Has no initial value, so only subscribers present at the time see each toggle result.
     */
    val specialEventsState: PublishSubject<Boolean> = PublishSubject.create()
    val specialEvents: MutableLiveData<Boolean> = MutableLiveData()
    val config = MutableLiveData<List<BallSelectionViewModel.SelectionConfig>>()

    init {
        if (notificationKey == null) {
            getNotificationKey()
        }
    }

    private fun getNotificationKey() {
        FirebaseMessaging.getInstance().token.addOnSuccessListener {
            if (it != null) {
                notificationKey = it
            }
        }
    }

    fun loadSpecialEvents() {
        viewModelScope.launch {
            specialEvents.value = notificationRepository.getSpecialEventsEnabled()
        }

        viewModelScope.launch {
            val activeLotteryIds = lotteryRepository.getAllIncluded().map { it.id }
            val selectConfig = mutableListOf<BallSelectionViewModel.SelectionConfig>()
            activeLotteryIds.forEach { lotteryId ->
                val lottery = AppPreferences.selectedLotteries.single { it.id == lotteryId }
                if (lottery.showInNotifications) {
                    // Only the lottery and a fresh copy of its draw days are carried over; both
                    // numeric slots are -1 and the three lists are empty.
                    selectConfig.add(
                        BallSelectionViewModel.SelectionConfig(
                            lottery,
                            -1,
                            -1,
                            listOf(),
                            listOf(),
                            listOf(),
                            ArrayList(lottery.drawDays)
                        )
                    )
                }
            }
            config.postValue(selectConfig)
        }
    }

    fun toggleNotification(context: Context, active: Boolean) {
        // Runs on the io scheduler and reports on the main thread; retry(1) resubscribes once, so
        // the error branch runs only after two failed attempts.
        disposables.add(
            notificationRepository.toggleNotification(
                context,
                notificationKey,
                NotificationType.SpecialEvent,
                null,
                "",
                active
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe({
                    specialEventsState.onNext(true)
                    // The local record changes only after remote success, so a failed toggle
                    // leaves it untouched.
                    toggleLocalNotification(active)
                }, {
                    specialEventsState.onNext(false)
                })
        )
    }

    override fun onCleared() {
        // Disposes only pending toggle subscriptions; local updates started in GlobalScope are not
        // cancelled here.
        disposables.clear()
    }

    private fun toggleLocalNotification(active: Boolean) {
        // GlobalScope lets the local add or delete finish even after the ViewModel is cleared.
        GlobalScope.launch {
            if (active) {
                notificationRepository.addLocal(NotificationType.SpecialEvent, 0, "")
            } else {
                notificationRepository.deleteLocal(NotificationType.SpecialEvent, 0, "")
            }
        }
    }
}
