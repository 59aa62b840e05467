/*
 * Stores each ball value of a user ticket as its own row.
 */
package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * ticket_id is indexed for per-ticket lookups but carries no foreign-key constraint.
 */
@Entity(
        tableName = "user_ticket_balls",
        indices = [
            Index(value = ["ticket_id"])
        ]
)
/**
 * Leave id at 0 so Room assigns the key.
 */
data class UserTicketBallEntity(
        @ColumnInfo(name = "ticket_id")
        val ticketId: Long,
        val value: String,
        val ballId: Int,
        @PrimaryKey(autoGenerate = true) val id: Long = 0
)
