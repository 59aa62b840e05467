package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * There is no foreign key on ticketId, so these rows are never removed automatically with
 * anything.
 */
@Entity(
        tableName = "input_result_raffle_balls",
        indices = [
            Index(value = ["ticketId"])
        ]
)
data class UserTicketBallEntity(
        val ticketId: Long,
        val value: String,
        val ballId: Int,
        @PrimaryKey(autoGenerate = true) val id: Long = 0
)
