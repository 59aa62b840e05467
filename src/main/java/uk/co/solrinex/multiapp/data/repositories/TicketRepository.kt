package uk.co.solrinex.multiapp.data.repositories

import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uk.co.solrinex.multiapp.data.local.db.AppDatabase
import uk.co.solrinex.multiapp.data.local.db.entities.UserTicketBallEntity
import uk.co.solrinex.multiapp.data.local.db.entities.UserTicketEntity
import uk.co.solrinex.multiapp.data.local.db.views.UserTicketWithBalls
import uk.co.solrinex.multiapp.data.model.items.BallItem
import uk.co.solrinex.multiapp.data.remote.response.DrawResponseList
import uk.co.solrinex.multiapp.data.remote.services.WebService
import uk.co.solrinex.multiapp.util.EncryptionHelper

/**
 * The user's tickets (saved in the checker or generated) and the server's ticket check. A ticket's
 * days are Calendar.DAY_OF_WEEK values stored comma separated.
 */
@Singleton
class TicketRepository @Inject
constructor(private val db: AppDatabase,
            private val webService: WebService,
            private val encryptionHelper: EncryptionHelper) {

    /** Checks the ticket a scanned code names; [url] is percent-encoded here. */
    fun checkTicket(userAgent: String, url: String): Single<DrawResponseList> = Single.defer {
        webService.checkTicket(encryptionHelper.getKey(), HelloRepository.culture(), HelloRepository.encode(url), userAgent)
    }

    /** The checker's tickets: saved ones and generated ones saved to the checker. */
    suspend fun getTickets(): List<UserTicketWithBalls> = withContext(Dispatchers.IO) { db.userTicketDao().getTickets() }

    suspend fun getTicket(id: Long): UserTicketWithBalls? = withContext(Dispatchers.IO) { db.userTicketDao().getTicket(id) }

    /** A ticket the user enters is not generated and keeps savedToChecker false: getTickets lists it. */
    suspend fun saveTicket(lotteryId: Long, name: String?, balls: List<BallItem.IBallItem>, days: List<Int>): Long =
            insert(UserTicketEntity(lotteryId, name, name, false, false, days.joinToString(",")), balls)

    /** Renames the ticket, replaces its balls and days. */
    suspend fun updateTicket(ticketId: Long, name: String?, balls: List<BallItem.IBallItem>, days: List<Int>) {
        withContext(Dispatchers.IO) {
            db.runInTransaction {
                db.userTicketDao().update(name, ticketId, days.joinToString(","))
                db.userTicketBallDao().deleteForTicket(ticketId)
                balls.forEach { db.userTicketBallDao().insert(UserTicketBallEntity(ticketId, it.value, it.ballId)) }
            }
        }
    }

    suspend fun delete(ticketId: Long) {
        withContext(Dispatchers.IO) {
            db.runInTransaction {
                db.userTicketDao().deleteById(ticketId)
                db.userTicketBallDao().deleteForTicket(ticketId)
            }
        }
    }

    /** Takes a generated ticket out of the checker; it stays in the generator's history. */
    suspend fun revertSavedGeneratedTicket(ticketId: Long) {
        withContext(Dispatchers.IO) { db.userTicketDao().revertSavedGeneratedTicket(ticketId) }
    }

    suspend fun addGeneratedTicket(lotteryId: Long, name: String, balls: List<BallItem.IBallItem>, days: List<Int>): Long =
            insert(UserTicketEntity(lotteryId, name, name, false, true, days.joinToString(",")), balls)

    /** Newest first. */
    suspend fun getGeneratedTickets(lotteryId: Long): List<UserTicketWithBalls> =
            withContext(Dispatchers.IO) { db.userTicketDao().getGeneratedTickets(lotteryId) }

    suspend fun getLastGenerated(lotteryId: Long): UserTicketWithBalls? =
            withContext(Dispatchers.IO) { db.userTicketDao().getLastGenerated(lotteryId) }

    /** Puts a generated ticket into the checker under [name]. */
    suspend fun saveGeneratedTicket(ticketId: Long, name: String?) {
        withContext(Dispatchers.IO) { db.userTicketDao().saveGeneratedTicket(ticketId, name) }
    }

    private suspend fun insert(ticket: UserTicketEntity, balls: List<BallItem.IBallItem>): Long = withContext(Dispatchers.IO) {
        db.runInTransaction<Long> {
            val id = db.userTicketDao().insert(ticket)
            balls.forEach { db.userTicketBallDao().insert(UserTicketBallEntity(id, it.value, it.ballId)) }
            id
        }
    }

    companion object {
        /** A ticket's days as Calendar.DAY_OF_WEEK values. */
        fun days(ticket: UserTicketEntity): List<Int> = ticket.days.split(",").mapNotNull { it.trim().toIntOrNull() }
    }
}
