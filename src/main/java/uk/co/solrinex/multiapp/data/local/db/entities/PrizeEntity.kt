package uk.co.solrinex.multiapp.data.local.db.entities

/**
 * amount and totalAmount are separate fields; nothing here keeps them consistent.
 */
data class PrizeEntity(
    val prizeTypeId: Int,
    val resultId: Long,
    val groupId: Int,
    val winners: Int,
    val amount: Double,
    val totalAmount: Double,
    val rollover: Int,
    val rolldown: Int
)
