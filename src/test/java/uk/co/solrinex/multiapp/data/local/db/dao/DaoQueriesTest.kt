/*
 * Runs the real Room SQL of several DAOs against an in-memory database that each test instance
 * builds and then closes. Each test inserts entity rows by position, then checks which rows the
 * queries return, in what order, and the values joined in from other tables.
 */
package uk.co.solrinex.multiapp.data.local.db.dao

import androidx.room.Room
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uk.co.solrinex.multiapp.data.local.db.AppDatabase
import uk.co.solrinex.multiapp.data.local.db.entities.BallEntity
import uk.co.solrinex.multiapp.data.local.db.entities.LotteryEntity
import uk.co.solrinex.multiapp.data.local.db.entities.MessageEntity
import uk.co.solrinex.multiapp.data.local.db.entities.NotificationEntity
import uk.co.solrinex.multiapp.data.local.db.entities.PrizeEntity
import uk.co.solrinex.multiapp.data.local.db.entities.PrizeTypeEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ResultEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ResultJackpotEntity
import uk.co.solrinex.multiapp.data.local.db.entities.RevisionEntity
import uk.co.solrinex.multiapp.data.local.db.entities.UserTicketBallEntity
import uk.co.solrinex.multiapp.data.local.db.entities.UserTicketEntity
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.enums.NotificationType
import uk.co.solrinex.multiapp.data.model.lottery.Lottery

/** The given DAO SQL on real rows. */
@RunWith(RobolectricTestRunner::class)
class DaoQueriesTest {
    /**
     * Main-thread queries are allowed, so the DAO calls run directly in the test body.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun tearDown() = db.close()

    @Test
    fun getTicketsListsSavedTicketsAndGeneratedOnesSavedToTheChecker() {
        val dao = db.userTicketDao()
        val saved = dao.insert(UserTicketEntity(801, "Mine", "Mine", false, false, "2,4"))
        val savedFlag = dao.insert(UserTicketEntity(801, "Flagged", "Flagged", true, false, "2"))
        dao.insert(UserTicketEntity(801, "Gen 1", "Gen 1", false, true, "2"))
        val kept = dao.insert(UserTicketEntity(801, "Gen 2", "Gen 2", true, true, "2"))
        db.userTicketBallDao().insert(UserTicketBallEntity(saved, "7", 1))
        db.userTicketBallDao().insert(UserTicketBallEntity(saved, "9", 3))

        val tickets = dao.getTickets()
        // Both rows with the fifth flag false come back, plus the generated one whose fourth flag
        // is also true, in insertion order. "Gen 1", generated and unflagged, is left out.
        assertEquals(listOf(saved, savedFlag, kept), tickets.map { it.userTicket.id })
        assertEquals(listOf("7", "9"), tickets.first().balls.map { it.value })
        // Both rows inserted with the fifth flag true count as generated for lottery 801, whether
        // or not getTickets lists them.
        assertEquals(2, dao.getGeneratedTickets(801).size)
    }

    @Test
    fun messagesLeftWithoutAnIdEachGetTheirOwnRow() {
        db.messageDao().insert(MessageEntity(1, "First", ""))
        db.messageDao().insert(MessageEntity(1, "Second", ""))
        // Two inserts with identical values both survive, in insert order, rather than one
        // replacing the other.
        assertEquals(listOf("First", "Second"), db.messageDao().getAll().map { it.label })
    }

    @Test
    fun inQueriesReturnOnlyTheListedLotteries() {
        listOf(801L, 802L, 803L).forEach {
            db.notificationDao().insert(NotificationEntity(NotificationType.LatestResult, it, "1111111"))
            db.lotteryDao().upsert(LotteryEntity(it, 0, true))
            db.revisionDao().insert(RevisionEntity(it, it * 10, Date(), 0, false))
            // Each ball row is keyed by revision it * 10, so its lottery id can only come through
            // the revision row inserted just before it.
            db.ballDao().insert(BallEntity(1, it * 10, "Main", 5, 69))
        }
        AppPreferences.selectedLotteries = listOf(Lottery.Powerball, Lottery.MegaMillions)

        assertEquals(setOf(801L, 802L), db.notificationDao().get(listOf(801, 802)).map { it.lotteryId }.toSet())
        // Only lottery 801's ball set is returned, though all three lotteries have one.
        assertEquals(listOf(801L), db.ballDao().get(listOf(801)).map { it.lotteryId })
        assertEquals(69, db.ballDao().get(listOf(801, 802)).first().maxValue)
    }

    @Test
    fun prizeAndJackpotJoinsTakeTheirTypesFromTheRevisionAndGroup() {
        db.resultDao().upsert(ResultEntity(801, 1, true, Date(), 8011, 1, 1, 1, Date()))
        listOf(8001 to 1, 8002 to 2, 8003 to 3).forEach { (id, order) ->
            db.prizeTypeDao().insert(PrizeTypeEntity(id, 65, 8011, "Tier $order", "$", order))
        }
        db.prizeTypeDao().insert(PrizeTypeEntity(8001, 1, 8011, "National", "USD", 1))
        db.prizeDao().insert(PrizeEntity(8002, 1, 65, 3, 500.0, 1500.0, 0, 0))
        db.prizeDao().insert(PrizeEntity(8001, 1, 65, 0, 1e6, 0.0, 1, 0))
        db.resultJackpotDao().insert(ResultJackpotEntity(1, 65, 8001, 2e6))

        val prizes = db.prizeDao().get(1, 65, 8011)
        // Only the three group 65 types of revision 8011 are listed, in their order column. The
        // group 1 "National" row for 8001 adds no fourth entry.
        assertEquals(listOf("Tier 1", "Tier 2", "Tier 3"), prizes.map { it.name })
        assertEquals(500.0, prizes[1].amount!!, 0.0)
        // Tier 3 has a type but no prize row, so its amount is null.
        assertNull(prizes[2].amount)
        // The jackpot query takes result, revision, then group, unlike the prize query's result,
        // group, revision.
        assertEquals(2e6, db.resultJackpotDao().get(1, 8011, 65)!!.jackpot, 0.0)
        // The currency comes from the group 65 type of prize 8001, not from the group 1 "USD" row.
        assertEquals("$", db.resultJackpotDao().get(1, 8011, 65)!!.currency)
        // No jackpot row exists for group 1, so the lookup gives null.
        assertNull(db.resultJackpotDao().get(1, 8011, 1))
    }
}
