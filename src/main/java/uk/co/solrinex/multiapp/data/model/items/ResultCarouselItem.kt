package uk.co.solrinex.multiapp.data.model.items

import androidx.annotation.DrawableRes
import uk.co.solrinex.multiapp.data.local.db.views.ResultWithBalls
import uk.co.solrinex.multiapp.data.model.lottery.Lottery

/** A result in the checker's carousel, with its raffle results and their prizes. */
class ResultCarouselItem(
    lottery: Lottery,
    resultWithBalls: ResultWithBalls,
    @DrawableRes val calendarIconId: Int,
    var active: Boolean = false,
    val childResults: List<ResultWithBalls> = emptyList(),
    val childPrizes: List<PrizeItem> = emptyList()
) : ResultItem(lottery, resultWithBalls)
