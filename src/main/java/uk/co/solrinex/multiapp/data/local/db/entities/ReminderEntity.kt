/*
 * Room table of reminder times, each attached to a lottery.
 */
package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room generate a key on insert, which allows several reminders per lottery.
 */
@Entity(tableName = "reminders")
data class ReminderEntity(
    val day: Int,
    val hour: Int,
    val minute: Int,
    @ColumnInfo(name = "lottery_id")
    val lotteryId: Long,
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0
)
