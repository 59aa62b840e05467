package uk.co.solrinex.multiapp.ui.main

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.data.repositories.LotteryRepository

class MainActivityViewModel @Inject constructor(private val lotteryRepository: LotteryRepository) : ViewModel() {

    /** Adds a lottery chosen in onboarding to the selected ones. */
    fun addLottery(lottery: Lottery) {
        AppPreferences.selectedLotteries = (AppPreferences.selectedLotteries + lottery).distinct()
    }

    /**
     * Syncs with the results server; [all] fetches every lottery's configuration and results
     * again instead of only what is new.
     */
    fun resynchronize(context: Context, all: Boolean = false) {
        viewModelScope.launch {
            lotteryRepository.synchronize(context.applicationContext, all)
        }
    }
}
