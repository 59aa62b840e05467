/*
 * Builds display values for one stored lottery result at construction: a formatted date, ball
 * items sorted ascending, and a flag saying whether draw order is usable. The grouping methods
 * later regroup those balls by the lottery's ball sets.
 */
package uk.co.solrinex.multiapp.data.model.items

import uk.co.solrinex.multiapp.data.local.db.entities.ResultBallEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ResultEntity
import uk.co.solrinex.multiapp.data.local.db.views.ResultWithBalls
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.util.sortByAscending
import uk.co.solrinex.multiapp.util.sortByDrawOrder
import uk.co.solrinex.multiapp.util.toResultDate

open class ResultItem(val lottery: Lottery, private val resultWithBalls: ResultWithBalls) {

    var balls: List<BallItem.Result> = mutableListOf()

    val result: ResultEntity = resultWithBalls.result

    var resultDate: String = ""

    var ballsSortable: Boolean = false

    init {
        mapResult()
    }

    private fun mapResult() {
        // The draw number is evaluated here but not used; the result date is always shown.
        if (lottery.showDrawInsteadOfTime) {
            resultWithBalls.result.drawNumber.toString()
        }
        // A missing result date becomes an empty string.
        resultDate = resultWithBalls.result.resultDate?.toResultDate(lottery.showTimeForResults) ?: ""
        (resultWithBalls.balls ?: emptyList()).let { ballEntities ->
            balls = ballEntities.map { ball ->
                createBallItem(ball)
            }.sortByAscending()
        }
        // An empty ball list also counts as sortable, because all is true when there are no
        // elements; draw orders 2, 1, 0 leave the flag false.
        if (balls.all { it.drawOrder > 0 }) {
            ballsSortable = true
        }
    }

    /**
     * This runs from init, so an override executes before the subclass's own properties are set.
     */
    open fun createBallItem(ball: ResultBallEntity): BallItem.Result {
        return BallItem.Result(ball.drawn, ball.value, ball.ballId, lottery)
    }

    /**
     * Sets come out in the lottery's order, and balls whose id matches no set are dropped.
     */
    fun ballsInSetOrder(): List<BallItem.Result> =
        lottery.ballSets.flatMap { ballSet ->
            balls.filter { it.ballId == ballSet.id }.sortByAscending()
        }

    fun ballsInSetOrderSortedByDrawOrder(): List<BallItem.Result> =
        lottery.ballSets.flatMap { ballSet ->
            balls.filter { it.ballId == ballSet.id }.sortByDrawOrder()
        }

}
