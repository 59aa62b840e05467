package uk.co.solrinex.multiapp.ui.main

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.enums.NotificationType
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.data.repositories.LotteryRepository
import uk.co.solrinex.multiapp.data.repositories.NotificationRepository

class MainActivityViewModel @Inject constructor(
    private val lotteryRepository: LotteryRepository,
    private val notificationRepository: NotificationRepository
) : ViewModel() {

    /** Adds a lottery chosen in onboarding to the selected ones. */
    fun addLottery(lottery: Lottery) {
        AppPreferences.selectedLotteries = (AppPreferences.selectedLotteries + lottery).distinct()
    }

    /**
     * Syncs with the results server; [all] fetches every lottery's configuration and results
     * again instead of only what is new. [specialEvents] then subscribes to special events.
     */
    fun resynchronize(context: Context, all: Boolean = false, specialEvents: Boolean = false) {
        viewModelScope.launch {
            lotteryRepository.synchronize(context.applicationContext, all)
            if (specialEvents) subscribeToSpecialEvents(context)
        }
    }

    /**
     * Onboarding's notification choice, once the device token is known: subscribes to special
     * events on the server, then stores the local row, as the notifications tab's switch does.
     */
    private fun subscribeToSpecialEvents(context: Context) {
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            notificationRepository.toggleNotification(context.applicationContext, token, NotificationType.SpecialEvent, null, "", true)
                .subscribe({
                    GlobalScope.launch { notificationRepository.addLocal(NotificationType.SpecialEvent, 0, "") }
                }, { it.printStackTrace() })
        }
    }
}
