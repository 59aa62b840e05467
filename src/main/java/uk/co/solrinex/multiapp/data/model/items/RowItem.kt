/*
 * One displayed row for a lottery, defaulting to a ball row with no title and no balls.
 */
package uk.co.solrinex.multiapp.data.model.items

import uk.co.solrinex.multiapp.data.model.enums.RowItemType
import uk.co.solrinex.multiapp.data.model.lottery.Lottery

data class RowItem(
    var itemType: RowItemType = RowItemType.BallRow,
    val title: String = "",
    val ballList: List<BallItem.IBallItem> = emptyList(),
    val lottery: Lottery
)
