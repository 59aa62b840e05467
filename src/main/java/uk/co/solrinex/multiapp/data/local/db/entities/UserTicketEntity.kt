package uk.co.solrinex.multiapp.data.local.db.entities

import java.util.Calendar
import java.util.Date

/**
 * timestamp defaults to the moment this object is built, not when it is stored.
 */
data class UserTicketEntity(
    val lotteryId: Long,
    val name: String?,
    val ogName: String?,
    val savedToChecker: Boolean,
    val generated: Boolean,
    val days: String,
    val timestamp: Date = Calendar.getInstance().time,
    val id: Long = 0
)
