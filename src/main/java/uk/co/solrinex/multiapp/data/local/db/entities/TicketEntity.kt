/*
 * Maps a ticket row to its lottery, with an optional label, a url and two flags.
 */
package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * Keying on lottery_id allows at most one ticket per lottery, and deleting that lottery removes
 * its ticket.
 */
@Entity(
    tableName = "tickets",
    foreignKeys = [
        ForeignKey(
            entity = LotteryEntity::class,
            parentColumns = arrayOf("id"),
            childColumns = arrayOf("lottery_id"),
            onDelete = ForeignKey.CASCADE
        )
    ],
    primaryKeys = ["lottery_id"],
    indices = [
        Index(value = ["lottery_id"])
    ]
)
/**
 * active and disable both default to true.
 */
data class TicketEntity(
        @ColumnInfo(name = "lottery_id")
        val lotteryId: Long,
        val label: String?,
        val url: String,
        val active: Boolean = true,
        val disable: Boolean = true
)
