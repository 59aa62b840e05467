package uk.co.solrinex.multiapp.util

import java.text.DecimalFormat
import uk.co.solrinex.multiapp.data.local.db.views.PrizeWithType
import uk.co.solrinex.multiapp.data.model.items.BallItem
import uk.co.solrinex.multiapp.data.model.items.PrizeItem
import uk.co.solrinex.multiapp.data.model.items.RowItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery

/**
 * Maps the prize rows read from the database. A prize type without a stored prize gets a
 * negative amount, which the prize table shows as "no data yet".
 */
fun List<PrizeWithType>.toPrizeItem(): List<PrizeItem> = map {
    PrizeItem(
        it.prizeId, it.name ?: "", it.currency ?: "", it.winners, it.amount ?: -1.0,
        it.totalAmount, it.rollover == 1, it.rolldown == 1
    )
}

/**
 * 1234.5 with "$" gives "$1,234.50" when decimals are shown and "$1,235" otherwise.
 */
fun Double.formatPrize(currency: String?, showDecimal: Boolean): String =
    (currency ?: "") + DecimalFormat(if (showDecimal) "#,##0.00" else "#,##0").format(this)

/**
 * One row of balls per ball set of the lottery, in the order of its ball sets; sets without
 * balls give no row.
 */
fun getRowItems(balls: List<BallItem.IBallItem>, lottery: Lottery): List<RowItem> =
    lottery.ballSets.map { ballSet -> balls.filter { it.ballId == ballSet.id } }
        .filter { it.isNotEmpty() }
        .map { RowItem(ballList = it, lottery = lottery) }
