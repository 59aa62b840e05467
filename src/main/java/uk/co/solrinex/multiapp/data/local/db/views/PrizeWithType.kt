package uk.co.solrinex.multiapp.data.local.db.views

/**
 * A prize type of a draw's prize table with the draw's prize for it; the prize fields are null
 * when the draw has no prize row of that type.
 */
data class PrizeWithType(
    val name: String?,
    val currency: String?,
    val prizeId: Int,
    val order: Int,
    val winners: Double?,
    val amount: Double?,
    val totalAmount: Double?,
    val rollover: Int,
    val rolldown: Int
)
