/*
 * Pairs a lottery with a mutable position and selected flag; changing either changes equality.
 */
package uk.co.solrinex.multiapp.data.model.items

import uk.co.solrinex.multiapp.data.model.lottery.Lottery

data class LotterySelectionItem(
    var position: Long,
    val lottery: Lottery,
    var selected: Boolean,
)
