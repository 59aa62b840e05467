/*
 * Describes one saved user ticket as a Room row in the user_tickets table.
 */
package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Calendar
import java.util.Date

/**
 * Leaving id at 0 lets Room assign a new key on insert, and timestamp defaults to the moment the
 * object is created.
 */
@Entity(tableName = "user_tickets")
data class UserTicketEntity(
    @ColumnInfo(name = "lottery_id")
    val lotteryId: Long,
    val name: String?,
    val ogName: String?,
    @ColumnInfo(name = "saved_to_checker")
    val savedToChecker: Boolean,
    val generated: Boolean,
    val days: String,
    val timestamp: Date = Calendar.getInstance().time,
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0
)
