package uk.co.solrinex.multiapp.data.model.items

import java.util.Date
import uk.co.solrinex.multiapp.data.local.db.views.JackpotWithCurrency
import uk.co.solrinex.multiapp.data.local.db.views.ResultWithBalls
import uk.co.solrinex.multiapp.data.model.lottery.Lottery

/**
 * A draw with everything its detail screen shows: local prizes (the selected country's group),
 * the national prizes (group 1), the additional information rows and when it was last updated.
 */
class ResultDetailItem(
    lottery: Lottery,
    resultWithBalls: ResultWithBalls,
    val jackpot: JackpotWithCurrency?,
    val localPrizes: List<PrizeItem>,
    val nationalPrizes: List<PrizeItem>,
    val additionalInformation: List<AdditionalInformationItem>,
    val lastUpdated: Date
) : ResultItem(lottery, resultWithBalls)
