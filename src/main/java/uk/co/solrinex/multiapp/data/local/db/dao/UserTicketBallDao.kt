/*
 * Writes the balls of user tickets.
 */
package uk.co.solrinex.multiapp.data.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import uk.co.solrinex.multiapp.data.local.db.entities.UserTicketBallEntity

@Dao
interface UserTicketBallDao : BaseDao<UserTicketBallEntity> {

    /**
     * Removes all of one ticket's balls in one statement, so its numbers can be rewritten by
     * deleting and then inserting.
     */
    @Query("DELETE FROM user_ticket_balls WHERE ticket_id = :ticketId")
    fun deleteForTicket(ticketId: Long)
}
