package uk.co.solrinex.multiapp.data.model.items

/**
 * One row of a prize table. winners are the local winners, totalWinners the combined ones; a
 * negative or null count means no data. isTotal marks the footer row of the table.
 */
data class PrizeItem(
    val id: Int,
    val name: String,
    val currency: String,
    val winners: Double?,
    val amount: Double,
    val totalAmount: Double?,
    val rollover: Boolean,
    val rolldown: Boolean,
    var totalWinners: Double? = null,
    val isTotal: Boolean = false,
    val specificPrize: String? = null
)
