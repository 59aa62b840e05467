package uk.co.solrinex.multiapp.ui.checker.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.util.Calendar

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import uk.co.solrinex.multiapp.data.local.db.views.ResultWithBalls
import uk.co.solrinex.multiapp.data.model.items.BallItem
import uk.co.solrinex.multiapp.data.model.items.UserTicketItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.data.repositories.LotteryRepository
import uk.co.solrinex.multiapp.util.getCorrespondingPrize
import uk.co.solrinex.multiapp.util.getPrizeDisplay
import uk.co.solrinex.multiapp.util.getPrizeItems
import uk.co.solrinex.multiapp.util.getPrizeMatchConfig
import uk.co.solrinex.multiapp.util.toResultDate

class CheckerDetailViewModel @Inject constructor(private val lotteryRepository: LotteryRepository) : ViewModel() {

    /** One checked draw: its date, the ticket's balls marked against it and the prize won ("" for none). */
    data class CheckedDraw(val date: String, val balls: List<BallItem.Match>, val prize: String)

    /** The ticket checked against every stored draw of its lottery, newest first. */
    val draws = MutableLiveData<List<CheckedDraw>>()

    private var job: Job? = null

    fun check(lottery: Lottery, ticket: UserTicketItem.Checker) {
        job?.cancel()
        job = viewModelScope.launch {
            draws.value = lotteryRepository.getResults(lottery.id).map { result ->
                val balls = matchBalls(ticket, result, lottery)
                CheckedDraw(
                    result.result.resultDate?.toResultDate(lottery.showTimeForResults) ?: "",
                    balls,
                    prizeText(ticket, result, balls, lottery)
                )
            }
        }
    }

    // As the checker marks them: ball set 2 is checked against ball set 1, a multiplier never matches
    private fun matchBalls(ticket: UserTicketItem.Checker, result: ResultWithBalls, lottery: Lottery): List<BallItem.Match> {
        val multiplierId = lottery.ballSets.firstOrNull { it.isMultiplier }?.id
        return ticket.balls.map { ball ->
            val setId = if (ball.ballId == 2) 1 else ball.ballId
            val hit = result.balls.orEmpty().lastOrNull {
                it.value == ball.value && (it.ballId == setId ||
                    lottery.hasBonus && lottery.bonusBallID() == it.ballId && setId == 1)
            }
            BallItem.Match(hit != null && ball.ballId != multiplierId, false, ball.value, hit?.ballId ?: setId, lottery)
        }
    }

    // A tier without an amount yet shows "Win"; a draw on a day the ticket does not play wins nothing
    private suspend fun prizeText(ticket: UserTicketItem.Checker, result: ResultWithBalls, balls: List<BallItem.Match>, lottery: Lottery): String {
        val day = Calendar.getInstance().apply { time = result.result.resultDate ?: return "" }.get(Calendar.DAY_OF_WEEK)
        val config = getPrizeMatchConfig(balls, lottery, false) ?: return ""
        if (!ticket.days.contains(day)) return ""
        val prize = getCorrespondingPrize(config, lotteryRepository.getPrizeItems(result.result.resultId, result.result.revisionId ?: 0))
        return prize?.let { getPrizeDisplay(lottery.id, it.id, it.amount, it.currency, lottery.useDecimalPlaces) }
            ?.ifEmpty { null } ?: "Win"
    }
}
