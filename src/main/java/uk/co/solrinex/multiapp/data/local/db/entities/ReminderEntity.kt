package uk.co.solrinex.multiapp.data.local.db.entities

/**
 * id defaults to 0 when omitted, and equality compares it with the other fields.
 */
data class ReminderEntity(
    val day: Int,
    val hour: Int,
    val minute: Int,
    val lotteryId: Long,
    val id: Long = 0
)
