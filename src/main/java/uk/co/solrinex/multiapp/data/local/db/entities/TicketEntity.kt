package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * With lotteryId as the primary key, each lottery has at most one ticket row, deleted along with
 * the lottery.
 */
@Entity(
    tableName = "ticket",
    foreignKeys = [
        ForeignKey(
            entity = LotteryEntity::class,
            parentColumns = arrayOf("id"),
            childColumns = arrayOf("lotteryId"),
            onDelete = ForeignKey.CASCADE
        )
    ],
    primaryKeys = ["lotteryId"],
    indices = [
        Index(value = ["lotteryId"])
    ]
)
data class TicketEntity(
        val lotteryId: Long,
        val label: String?,
        val url: String,
        val active: Boolean = true,
        val disable: Boolean = true
)
