package uk.co.solrinex.multiapp.data.local.db.entities

/**
 * value is a Double, so jackpot amounts carry binary floating-point rounding.
 */
data class NextJackpotEntity(
    val lotteryId: Long,
    val groupId: Int,
    val value: Double,
    val currency: String
)
