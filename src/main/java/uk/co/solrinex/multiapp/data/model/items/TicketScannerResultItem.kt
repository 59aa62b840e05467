/*
 * A scanned ticket's icon, draw number, draw date and per-draw outcomes.
 */
package uk.co.solrinex.multiapp.data.model.items

data class TicketScannerResultItem(
    val iconResId: Int,
    val drawNumber: String,
    val drawDate: String,
    val draws: List<TicketScannerResultDrawItem>
)
