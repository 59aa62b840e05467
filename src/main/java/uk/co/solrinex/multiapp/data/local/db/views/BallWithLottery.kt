/*
 * Pairs a ball row with its lottery from the app's preferences and expands it into selectable
 * ticket balls. The lottery is resolved once, when the object is built. The flags and the ball
 * list are recomputed on every read.
 */
package uk.co.solrinex.multiapp.data.local.db.views

import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.items.BallItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery

data class BallWithLottery(
    val lotteryId: Long,
    val ballId: Int,
    val name: String,
    val maxValue: Int,
    val quantity: Int
) {

    // Exactly one selected lottery must match; anything else throws
    val lottery: Lottery = AppPreferences.selectedLotteries.single { it.id == lotteryId }

    /**
     * Finds the lottery's ball set with the same id, and reads false when none matches.
     */
    val isOptional: Boolean
        get() = lottery.ballSets.firstOrNull { it.id == ballId }?.isOptional ?: false

    /**
     * Uses the same lookup as isOptional, but reads the multiplier flag.
     */
    val isMultiplier: Boolean
        get() = lottery.ballSets.firstOrNull { it.id == ballId }?.isMultiplier ?: false

    // Ball set 184 offers a fixed set of values instead of the range 1..maxValue
    val userTicketBallItems: List<BallItem.UserTicket>
        get() = if (ballId == 184) listOf(2, 3, 4, 5, 10).map {
            BallItem.UserTicket(
                name = name,
                disabled = false,
                selected = false,
                value = it.toString(),
                ballId = ballId,
                lottery = lottery
            )
        } else (1..maxValue).map {
            // For example, maxValue 5 yields the values "1" to "5", all enabled and unselected,
            // while a maxValue of 0 or less yields an empty list.
            BallItem.UserTicket(
                name = name,
                disabled = false,
                selected = false,
                value = it.toString(),
                ballId = ballId,
                lottery = lottery
            )
        }
}
