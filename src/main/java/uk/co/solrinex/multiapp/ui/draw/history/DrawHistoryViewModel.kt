/*
 * Loads one lottery's stored results in viewModelScope and publishes them as ResultItems through
 * results. Each call replaces the whole list. Clearing the view model cancels a load that is still
 * running.
 */
package uk.co.solrinex.multiapp.ui.draw.history

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import uk.co.solrinex.multiapp.data.model.items.ResultItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.data.repositories.LotteryRepository

class DrawHistoryViewModel @Inject constructor(
    private val lotteryRepository: LotteryRepository
) : ViewModel() {

    val results = MutableLiveData<List<ResultItem>>()

    /**
     * Every stored result of the lottery, newest first.
     */
    fun loadData(lottery: Lottery) {
        viewModelScope.launch {
            // viewModelScope runs on the main thread, so assigning value directly is allowed here.
            results.value = lotteryRepository.getResults(lottery.id)
                .map { ResultItem(lottery, it) }
        }
    }
}
