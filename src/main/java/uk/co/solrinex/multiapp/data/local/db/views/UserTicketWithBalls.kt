package uk.co.solrinex.multiapp.data.local.db.views

import androidx.room.Embedded
import androidx.room.Relation
import uk.co.solrinex.multiapp.data.local.db.entities.UserTicketBallEntity
import uk.co.solrinex.multiapp.data.local.db.entities.UserTicketEntity

/**
 * A user ticket with its balls; UserTicketDao fills both fields after construction.
 */
class UserTicketWithBalls {
    @Embedded
    lateinit var userTicket: UserTicketEntity

    @Relation(parentColumn = "id", entityColumn = "ticket_id")
    lateinit var balls: List<UserTicketBallEntity>
}
