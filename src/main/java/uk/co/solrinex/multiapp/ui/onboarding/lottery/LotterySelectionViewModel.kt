package uk.co.solrinex.multiapp.ui.onboarding.lottery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import javax.inject.Inject
import uk.co.solrinex.multiapp.data.model.items.LotterySelectionItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.data.repositories.LotteryRepository

class LotterySelectionViewModel @Inject constructor(private val lotteryRepository: LotteryRepository) : ViewModel() {

    val selection: MutableLiveData<List<LotterySelectionItem>> = MutableLiveData()

    init {
        // Loading starts as soon as the ViewModel is constructed, so observers of selection may
        // get the list before any user action.
        loadData()
    }

    /**
     * Load the lotteries from the repository and map to selection items
     */
    private fun loadData() {
        viewModelScope.launch {
            val results = lotteryRepository.getAllIncluded()

            // single throws unless exactly one Lottery value has the entity's id. Item ids are
            // list positions, and every item starts selected.
            selection.value = results.mapIndexed { index, entity ->
                LotterySelectionItem(index.toLong(), Lottery.values().single { it.id == entity.id }, true)
            }
        }
    }

    /**
     * Save the selected lotteries through the repository
     * @param selection the list of selections to save as Pair<Lottery, Int>
     */
    fun saveSelection(selection: List<Pair<Lottery, Int>>) {
        // This runs outside viewModelScope, so clearing the ViewModel does not cancel the save.
        GlobalScope.launch {
            lotteryRepository.setLotterySelection(selection)
        }
    }
}
