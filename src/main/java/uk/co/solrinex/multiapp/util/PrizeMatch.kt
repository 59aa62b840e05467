package uk.co.solrinex.multiapp.util

import uk.co.solrinex.BuildConfig
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.items.BallItem
import uk.co.solrinex.multiapp.data.model.items.PrizeItem
import uk.co.solrinex.multiapp.data.model.lottery.LotteryList
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.data.model.lottery.PrizeMatchConfig
import uk.co.solrinex.multiapp.data.repositories.LotteryRepository

/**
 * The prize tier a line reaches: its matched balls counted per ball set, multiplier sets left out
 * (a played multiplier scales the amount, not the tier). Null when no tier has those counts.
 */
fun getPrizeMatchConfig(balls: List<BallItem.Match>, lottery: Lottery, multiplierPlayed: Boolean): PrizeMatchConfig? {
    val multiplierSets = lottery.ballSets.filter { it.isMultiplier }.map { it.id }
    val matches = balls.filter { it.match && it.ballId !in multiplierSets }.groupingBy { it.ballId }.eachCount()
    return lottery.prizeMatchConfig.orEmpty().firstOrNull { it.matches == matches }
}

/** As [getPrizeMatchConfig], with the line's Xtra multiplier value counted under ball set 184. */
fun getFloridaMatchConfig(balls: List<BallItem.Match>, lottery: Lottery, multiplier: Int): PrizeMatchConfig? {
    val matches = balls.filter { it.match && it.ballId != 184 }.groupingBy { it.ballId }.eachCount() + (184 to multiplier)
    return lottery.prizeMatchConfig.orEmpty().firstOrNull { it.matches == matches }
}

/** The row of the draw's prize table that the tier names. */
fun getCorrespondingPrize(config: PrizeMatchConfig?, prizes: List<PrizeItem>): PrizeItem? =
    config?.let { prizes.firstOrNull { prize -> prize.id == it.prizeId } }

/** A tier's own text where the lottery gives one, else the amount; no amount yet gives "". */
fun getPrizeDisplay(lotteryId: Long, prizeId: Int, amount: Double, currency: String, useDecimalPlaces: Boolean): String =
    LotteryList.lotteries.find { it.id == lotteryId }?.prizeMatchConfig.orEmpty()
        .firstOrNull { it.prizeId == prizeId }?.specificPrize
        ?: if (amount < 0) "" else amount.formatPrize(currency, useDecimalPlaces)

/** A draw's prize table for the selected country, falling back to the local group as the draw detail does. */
suspend fun LotteryRepository.getPrizeItems(resultId: Long, revisionId: Long): List<PrizeItem> =
    getPrizes(resultId, AppPreferences.selectedCountry.id, revisionId)
        .ifEmpty { getPrizes(resultId, BuildConfig.localGroupID, revisionId) }.toPrizeItem()
