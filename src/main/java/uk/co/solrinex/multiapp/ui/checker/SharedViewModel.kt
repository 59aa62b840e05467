package uk.co.solrinex.multiapp.ui.checker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.local.db.views.ResultWithBalls
import uk.co.solrinex.multiapp.data.local.db.views.UserTicketWithBalls
import uk.co.solrinex.multiapp.data.model.items.BallItem
import uk.co.solrinex.multiapp.data.model.items.LotteryCheckerItem
import uk.co.solrinex.multiapp.data.model.items.ResultCarouselItem
import uk.co.solrinex.multiapp.data.model.items.UserTicketItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.data.model.lottery.LotteryList
import uk.co.solrinex.multiapp.data.repositories.HelloRepository
import uk.co.solrinex.multiapp.data.repositories.LotteryRepository
import uk.co.solrinex.multiapp.data.repositories.TicketRepository
import uk.co.solrinex.multiapp.ui.checker.ballselection.BallSelectionViewModel
import uk.co.solrinex.multiapp.ui.checker.main.LotteryCheckerAdapter
import uk.co.solrinex.multiapp.util.getPrizeItems

/**
 * The checker's state, scoped to the activity so that the checker, ball selection and full check
 * screens share it.
 */
class SharedViewModel @Inject constructor(
    var lotteryRepository: LotteryRepository,
    var helloRepository: HelloRepository,
    var ticketRepository: TicketRepository
) : ViewModel() {

    /** Each selected lottery, in the user's order, with its results (oldest first) and tickets. */
    val items = MutableLiveData<List<LotteryCheckerItem>>()

    val distinctItemsLiveData: LiveData<List<LotteryCheckerItem>> = Transformations.distinctUntilChanged(items)

    var adapter: LotteryCheckerAdapter? = null

    /** The ball selection of each selected lottery. */
    val config = MutableLiveData<List<BallSelectionViewModel.SelectionConfig>>()

    /** The ticket the ball selection screen edits. */
    var editTicket: UserTicketItem.Checker? = null

    /** The ticket the full check shows. */
    val ticket = MutableLiveData<UserTicketItem.Checker>()

    fun loadData() {
        viewModelScope.launch {
            // Waits for a ticket being written, so a ticket just saved is read back
            ticketLock.withLock {
                val lotteries = lotteryRepository.getAllIncluded().map { e -> LotteryList.lotteries.single { it.id == e.id } }
                val tickets = ticketRepository.getTickets()
                // Newest revision first
                val balls = lotteryRepository.getBalls(lotteries.map { it.id })
                // Only lotteries with tickets are listed, so no tickets shows the checker's message
                items.value = lotteries.filter { lottery -> tickets.any { it.userTicket.lotteryId == lottery.id } }.map { lottery ->
                    LotteryCheckerItem(
                        lottery,
                        lotteryRepository.getResults(lottery.id).reversed().map { carouselItem(lottery, it) },
                        tickets.filter { it.userTicket.lotteryId == lottery.id }.mapTo(arrayListOf()) { it.toChecker(lottery) },
                        false
                    )
                }
                config.value = lotteries.map { lottery ->
                    val rows = lottery.ballSets.mapNotNull { set -> balls.firstOrNull { it.lotteryId == lottery.id && it.ballId == set.id } }
                    // A set's pickMin, or for Hotpicks up to the set's quantity
                    val picks = rows.map { row -> lottery.ballSets.first { it.id == row.ballId }.pickMin.takeUnless { lottery.isHotpicks } ?: row.quantity }
                    BallSelectionViewModel.SelectionConfig(
                        lottery, picks.firstOrNull() ?: 0, picks.drop(1).sum(), rows, rows.firstOrNull()?.userTicketBallItems,
                        rows.drop(1).flatMap { it.userTicketBallItems }, ArrayList(lottery.drawDays)
                    )
                }
            }
        }
    }

    private suspend fun carouselItem(lottery: Lottery, result: ResultWithBalls): ResultCarouselItem {
        val children = lotteryRepository.getChildrenFromResult(result.result.resultId, result.result.revisionId ?: 0, lottery.raffles)
        return ResultCarouselItem(
            lottery, result, R.drawable.ic_calendar,
            childResults = children,
            childPrizes = children.flatMap { lotteryRepository.getPrizeItems(it.result.resultId, it.result.revisionId ?: 0) }
        )
    }

    /** Takes the ticket out of the checker's list at once; the caller deletes it from the database. */
    fun deleteTicket(id: Long) {
        items.value = items.value?.map { item -> item.copy(userTickets = item.userTickets.filterTo(arrayListOf()) { it.id != id }) }
    }

    /**
     * Shows a saved ticket ([id]) with its new name, balls and days, or a new one (null [id]), in
     * the checker's list at once; the caller writes it to the database.
     */
    fun updateTicket(id: Long?, name: String?, balls: List<BallItem.UserTicket>, days: List<Int>) {
        val lottery = balls.firstOrNull()?.lottery ?: return
        items.value = items.value?.map { item ->
            if (item.lottery != lottery) return@map item
            val old = item.userTickets.firstOrNull { it.id == id }
            val ticket = UserTicketItem.Checker(
                id ?: 0, name, balls.map { BallItem.Match(false, false, it.value, it.ballId, lottery) }, "",
                false, lottery.id, old?.generated ?: false, days
            )
            item.copy(userTickets = ArrayList(item.userTickets.filter { it.id != id } + ticket))
        }
    }

    fun isDisabled(): LiveData<Boolean> = liveData { emit(helloRepository.isDisabled()) }

    private fun UserTicketWithBalls.toChecker(lottery: Lottery) = UserTicketItem.Checker(
        userTicket.id, userTicket.name ?: userTicket.ogName,
        balls.map { BallItem.Match(false, false, it.value, it.ballId, lottery) }, "",
        false, lottery.id, userTicket.generated, TicketRepository.days(userTicket)
    )

    companion object {
        /** Held while tickets are written or read, so the checker reads what was just saved. */
        val ticketLock = Mutex()
    }
}
