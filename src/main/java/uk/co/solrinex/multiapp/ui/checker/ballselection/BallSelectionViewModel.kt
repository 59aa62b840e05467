package uk.co.solrinex.multiapp.ui.checker.ballselection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

import uk.co.solrinex.multiapp.data.local.db.views.BallWithLottery
import uk.co.solrinex.multiapp.data.model.items.BallItem
import uk.co.solrinex.multiapp.data.model.items.UserTicketItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.data.repositories.TicketRepository
import uk.co.solrinex.multiapp.ui.checker.SharedViewModel

class BallSelectionViewModel @Inject constructor(private val ticketRepository: TicketRepository) : ViewModel() {

    /**
     * A lottery's ball selection: how many balls a line takes in the main ball set and in the
     * others together, a row per ball set ([ballItems], the main set first), the balls to pick
     * from in the main set and in the others, and the draw days chosen.
     */
    class SelectionConfig(
        val lottery: Lottery,
        val mainBallQuantity: Int,
        val specialBallQuantity: Int,
        val ballItems: List<BallWithLottery>,
        val mainBallItems: List<BallItem.UserTicket>?,
        val specialBallItems: List<BallItem.UserTicket>?,
        var selectedDays: ArrayList<Int>
    )

    /** The saved ticket being edited. */
    val editTicket = MutableLiveData<UserTicketItem.Checker>()

    fun loadTicket(ticket: UserTicketItem.Checker) {
        editTicket.value = ticket
    }

    /** Holds the quick check's ticket for the check screen; nothing is saved. */
    fun setQuickCheckTicket(lottery: Lottery, name: String, balls: List<BallItem.UserTicket>) {
        quickCheckTicket = UserTicketItem.Checker(
            0, name, balls.map { BallItem.Match(false, false, it.value, it.ballId, lottery) }, "",
            false, lottery.id, false, lottery.drawDays
        )
    }

    fun saveTicket(lotteryId: Long, name: String?, balls: List<BallItem.UserTicket>, days: List<Int>, onSaved: () -> Unit) {
        write(onSaved) { ticketRepository.saveTicket(lotteryId, name, balls, days) }
    }

    fun updateTicket(ticketId: Long, name: String?, balls: List<BallItem.UserTicket>, days: List<Int>, onSaved: () -> Unit) {
        write(onSaved) { ticketRepository.updateTicket(ticketId, name, balls, days) }
    }

    // Finishes even when this screen closes at once, and before the checker reads its tickets again
    private fun write(onSaved: () -> Unit, block: suspend () -> Unit) {
        viewModelScope.launch(NonCancellable) {
            SharedViewModel.ticketLock.withLock { block() }
            onSaved()
        }
    }

    companion object {
        /** The last quick check's ticket. */
        var quickCheckTicket: UserTicketItem.Checker? = null
    }
}
