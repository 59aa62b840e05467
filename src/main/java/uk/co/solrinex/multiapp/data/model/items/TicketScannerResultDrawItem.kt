/*
 * One scanned draw's outcome: matched balls or a raffle string, a prize and a win flag.
 */
package uk.co.solrinex.multiapp.data.model.items

data class TicketScannerResultDrawItem(
    val name: String,
    val isBalls: Boolean,
    val balls: List<BallItem.Match>? = null,
    val raffle: String = "",
    val prize: String,
    val won: Boolean? = false
)
