package uk.co.solrinex.multiapp.ui.numbergenerator

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import kotlinx.coroutines.launch

import uk.co.solrinex.multiapp.data.local.db.views.BallWithLottery
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.items.BallItem
import uk.co.solrinex.multiapp.data.model.items.UserTicketItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.data.repositories.LotteryRepository
import uk.co.solrinex.multiapp.data.repositories.TicketRepository

/**
 * Serves the number generator and its history: the chosen lottery's balls, the generated tickets
 * and saving one of them to the checker.
 */
class NumberGeneratorViewModel @Inject constructor(
    private val lotteryRepository: LotteryRepository,
    private val ticketRepository: TicketRepository
) : ViewModel() {

    var lottery: Lottery? = null
        private set

    /** The chosen lottery's ball sets, one row each, as NumberGeneratorAdapter.generate takes them. */
    val balls = MutableLiveData<List<BallWithLottery>>()

    /** One item per number drawn, showing the lottery's last generated ticket if there is one. */
    val items = MutableLiveData<List<BallItem.Generated>>()

    val generatedTickets = MutableLiveData<List<UserTicketItem.Generated>>()

    fun loadBalls(lottery: Lottery) {
        this.lottery = lottery
        AppPreferences.numberGeneratorLastSelectedLottery = lottery
        viewModelScope.launch {
            // Rows come newest revision first, so the first row of each ball set is the current one.
            val lotteryBalls = lotteryRepository.getBalls(listOf(lottery.id)).distinctBy { it.ballId }
            val last = ticketRepository.getLastGenerated(lottery.id)?.balls
            balls.value = lotteryBalls
            items.value = slots(lotteryBalls).mapIndexed { index, ball ->
                val value = last?.getOrNull(index)?.value
                BallItem.Generated(value != null, value ?: "", ball.ballId, lottery)
            }
        }
    }

    /** One entry per number, in the order NumberGeneratorAdapter.generate draws them. */
    private fun slots(balls: List<BallWithLottery>): List<BallWithLottery> =
        balls.filter { it.quantity > 0 }.flatMap { ball ->
            List(ball.lottery.ballSets.find { it.id == ball.ballId }?.pickMin ?: ball.quantity) { ball }
        }

    /** Stores the numbers just generated as a generated ticket of the chosen lottery. */
    fun saveGenerated(name: String, numbers: List<Int>) {
        val lottery = lottery ?: return
        val ticketBalls = slots(balls.value ?: listOf()).zip(numbers) { ball, number ->
            BallItem.Generated(true, number.toString(), ball.ballId, lottery)
        }
        viewModelScope.launch {
            ticketRepository.addGeneratedTicket(lottery.id, name, ticketBalls, lottery.drawDays)
        }
    }

    /** The lottery's generated tickets, newest first. */
    fun loadGeneratedTickets(lottery: Lottery) {
        viewModelScope.launch {
            generatedTickets.value = ticketRepository.getGeneratedTickets(lottery.id).map { ticket ->
                UserTicketItem.Generated(
                    ticket.userTicket.id,
                    ticket.userTicket.lotteryId,
                    ticket.userTicket.ogName ?: "",
                    ticket.balls.mapIndexed { index, ball ->
                        BallItem.Result(index, ball.value, ball.ballId, lottery)
                    },
                    ticket.userTicket.savedToChecker
                )
            }
        }
    }

    /** Puts a generated ticket into the checker under its generated name. */
    fun saveToChecker(ticket: UserTicketItem.Generated) {
        viewModelScope.launch {
            ticketRepository.saveGeneratedTicket(ticket.id, ticket.originalName)
        }
    }
}
