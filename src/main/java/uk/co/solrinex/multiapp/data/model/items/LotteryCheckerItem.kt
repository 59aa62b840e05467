/*
 * Bundles a lottery with its result carousel items and checker tickets; isEditing and the ticket
 * ArrayList can change in place.
 */
package uk.co.solrinex.multiapp.data.model.items

import uk.co.solrinex.multiapp.data.model.lottery.Lottery

data class LotteryCheckerItem(
    val lottery: Lottery,
    val results: List<ResultCarouselItem>,
    val userTickets: ArrayList<UserTicketItem.Checker>,
    var isEditing: Boolean,
)
