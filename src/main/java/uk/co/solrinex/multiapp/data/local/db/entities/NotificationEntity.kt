/*
 * Room table storing a string notification setting for each lottery and notification type.
 */
package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import uk.co.solrinex.multiapp.data.model.enums.NotificationType

/**
 * The composite key allows only one row per type for each lottery.
 */
@Entity(tableName = "notifications", primaryKeys = ["lottery_id", "type"])
data class NotificationEntity(
    val type: NotificationType,
    @ColumnInfo(name = "lottery_id")
    val lotteryId: Long,
    val value: String
)
