/*
 * Declares the user ticket queries behind the checker and the number generator.
 * AppDatabase.userTicketDao() builds UserTicketDao_Impl to implement them. The reads return
 * UserTicketWithBalls, each ticket together with its balls.
 */
package uk.co.solrinex.multiapp.data.local.db.dao

import uk.co.solrinex.multiapp.data.local.db.entities.UserTicketEntity
import uk.co.solrinex.multiapp.data.local.db.views.UserTicketWithBalls

interface UserTicketDao : BaseDao<UserTicketEntity> {

    fun update(name: String?, ticketId: Long, days: String)

    fun deleteById(id: Long)

    fun deleteGeneratedTickets(gameId: Long)

    fun saveGeneratedTicket(ticketId: Long, name: String?)

    /**
     * Deletes every user ticket, generated ones included.
     */
    fun deleteAll()

    fun revertSavedGeneratedTicket(ticketId: Long)

    /** Newest first. */
    fun getGeneratedTickets(lotteryId: Long): List<UserTicketWithBalls>

    /** The checker's tickets: those not generated, and generated ones saved to the checker. */
    fun getTickets(): List<UserTicketWithBalls>

    /**
     * Returns null when no ticket has this id.
     */
    fun getTicket(id: Long): UserTicketWithBalls?

    fun getLastGenerated(lotteryId: Long): UserTicketWithBalls?
}
