/*
 * Runs the repositories' sync paths end to end against the stub results server, with a fresh
 * in-memory database for each test. An OkHttp interceptor in front of the server lets a test
 * expire the server's sessions right after a hello, or make every hello fail. The assertions read
 * the server's call log, table row counts and the repositories' read methods.
 */
package uk.co.solrinex.multiapp.data.repositories

import android.content.Context
import androidx.room.Room
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import java.io.IOException
import java.util.Date
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uk.co.solrinex.multiapp.data.local.db.AppDatabase
import uk.co.solrinex.multiapp.data.model.enums.NotificationType
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.data.remote.response.AdResponse
import uk.co.solrinex.multiapp.data.remote.response.GeneralResponse
import uk.co.solrinex.multiapp.data.remote.response.HelloResponse
import uk.co.solrinex.multiapp.data.remote.response.LotteryResponse
import uk.co.solrinex.multiapp.data.remote.response.MessageResponse
import uk.co.solrinex.multiapp.data.remote.response.NextJackpotResponse
import uk.co.solrinex.multiapp.data.remote.response.ResynchronizeResponse
import uk.co.solrinex.multiapp.data.remote.response.TicketResponse
import uk.co.solrinex.multiapp.data.remote.response.UpdateResponse
import uk.co.solrinex.multiapp.di.AppModule
import uk.co.solrinex.multiapp.util.EncryptionHelper
import uk.co.solrinex.multiapp.waitUntil
import uk.co.solrinex.stubserver.StubResultsServer

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubResultsServer
    private lateinit var db: AppDatabase
    private lateinit var encryption: EncryptionHelper
    private lateinit var hello: HelloRepository
    private lateinit var lotteries: LotteryRepository
    /**
     * The number of upcoming hellos after which the server's sessions are expired. It drops by one
     * per hello, so Int.MAX_VALUE expires them after every one.
     */
    private var expiringHellos = 0
    /**
     * When true, each hello request throws IOException before it reaches the server.
     */
    private var helloOffline = false

    @Before
    fun setUp() {
        server = StubResultsServer(StubResultsServer.defaultDataDir()).start(0)
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        // Forgets the keys once each of the next expiringHellos hellos is answered, as a restarted
        // server would; or fails each hello, as a lost connection would.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val isHello = chain.request().url().encodedPath() == "/hello"
            if (isHello && helloOffline) throw IOException("offline")
            chain.proceed(chain.request()).also {
                // Sessions are expired only after the hello's response has come back, so the
                // client holds a key the server has already dropped.
                if (expiringHellos > 0 && isHello) {
                    expiringHellos--
                    server.expireSessions()
                }
            }
        }.build()
        // Both repositories share this intercepted client. NotificationRepository instances built
        // in the tests use a plain web service, so only their hello fetch goes through the
        // interceptor.
        val webService = AppModule.createWebService(server.url(), client)
        encryption = EncryptionHelper()
        hello = HelloRepository(db, webService, encryption)
        lotteries = LotteryRepository(db, webService, encryption, hello)
    }

    @After
    fun tearDown() {
        db.close()
        server.stop()
    }

    /**
     * Reads a table's row count with raw SQL; the backticks quote the name as an identifier.
     */
    private fun count(table: String): Int = db.query("SELECT COUNT(*) FROM `$table`", null).use { it.moveToFirst(); it.getInt(0) }

    /**
     * Every table the first sync must fill; the second sync must leave each count unchanged.
     */
    private val tables = listOf("lotteries", "revisions", "balls", "ball_sets", "information_group", "prize_types",
        "information_types", "machine", "location", "results", "result_balls", "prizes", "result_information",
        "result_jackpots", "next_jackpots", "tickets", "hellos", "ads", "message", "general", "resynchronizes")

    @Test
    fun firstSyncFillsTheTablesAndASecondAddsNothing() = runBlocking<Unit> {
        // Subscribed before the first sync, so the emission from each sync is recorded.
        val updates = lotteries.resultUpdates.test()
        assertTrue(lotteries.synchronize(context))

        tables.forEach { assertTrue("$it is empty", count(it) > 0) }
        assertEquals(20, count("results"))
        // The first sync sends hello, config and results in that order, one request each.
        assertEquals(listOf("hello", "config", "results"), server.calls())
        assertFalse(lotteries.processingResults.value!!)
        updates.assertValue(true)
        assertNotNull(lotteries.getLastUpdated())

        // Read back as the screens read them: newest draw first, its prize table and jackpot.
        val latest = lotteries.getResults(801).first()
        assertEquals(80102L, latest.result.resultId)
        assertEquals(7, latest.balls!!.size)
        val prizes = lotteries.getPrizes(80102, 65, 8011)
        assertEquals(listOf("5+1", "5", "4+1", "4", "3+1", "3", "2+1", "1+1", "0+1"), prizes.map { it.name })
        // The stub data stores -1.0 for the top tier, the same value toPrizeItem substitutes for a
        // missing amount.
        assertEquals(-1.0, prizes.first().amount!!, 0.0)
        assertEquals(115000000.0, lotteries.getResultJackpot(80102, 8011, 65)!!.jackpot, 0.0)
        assertEquals("Machine B", lotteries.getMachine(latest.result.machineId!!)!!.name)
        assertEquals(listOf(80902L), lotteries.getChildrenFromResult(80102, 8011, listOf(Lottery.PowerballDoublePlay))
            .map { it.result.resultId })
        assertEquals(9, lotteries.getAllIncluded().size)

        val before = tables.associateWith { count(it) }
        // A second sync reports false: only a hello is sent, no row count changes, and the update
        // stream emits false.
        assertFalse(lotteries.synchronize(context))
        assertEquals(before, tables.associateWith { count(it) })
        assertEquals(listOf("hello", "config", "results", "hello"), server.calls())
        updates.assertValues(true, false)
    }

    @Test
    fun helloMapsItsAdsMessageAndUpdate() {
        // This hello carries ads, a message, an update, a resynchronize flag and one lottery with
        // a countdown, next jackpot and ticket link; each is checked below through its DAO or
        // repository.
        hello.mapHello(HelloResponse(true, Date(), null,
            listOf(AdResponse("p1", "https://ad/1", "own", 1, null, 3, null, null), AdResponse("full", null, null, null, 5, null, "Skip", 2)),
            listOf(LotteryResponse(801, 3600, emptyList(), listOf(NextJackpotResponse(65, 2e6, "$")), TicketResponse(null, "https://buy"))),
            UpdateResponse(1, 0, "https://update"), GeneralResponse(1), MessageResponse("Hi", "https://m"),
            ResynchronizeResponse(true, false)))

        assertEquals("https://ad/1", db.adDao().getBannerAds().single().url)
        assertEquals("Skip", db.adDao().getFullScreenAd()!!.skipLabel)
        assertEquals("Hi", runBlocking { hello.getMessages() }.single().label)
        assertFalse(db.updateDao().get()!!.canContinue)
        assertTrue(runBlocking { hello.isDisabled() })
        assertTrue(db.resynchronizeDao().get().blockingGet().configuration)
        assertEquals(3600L, db.lotteryDao().get(801)!!.drawCountdown)
        assertEquals(2e6, runBlocking { lotteries.getNextJackpot(801) }!!.value, 0.0)
        assertEquals("https://buy", runBlocking { lotteries.getTicket(801) }!!.url)

        // A later hello without them clears them.
        hello.mapHello(HelloResponse(false, Date(), null, null, null, null, GeneralResponse(0), null, null))
        // The second hello's nulls empty the ad and message tables and remove the update row.
        assertEquals(0, count("ads"))
        assertEquals(0, count("message"))
        assertNull(db.updateDao().get())
        assertFalse(runBlocking { hello.isDisabled() })
    }

    @Test
    fun unauthorisedCallsFetchHelloAgainAndRetry() {
        // Only the first hello's sessions are expired, so config is refused once, hello is fetched
        // again, and the sync then completes.
        expiringHellos = 1
        assertTrue(runBlocking { lotteries.synchronize(context) })
        // Config is sent twice with a hello between them; results runs once, after the retry.
        assertEquals(listOf("hello", "config", "hello", "config", "results"), server.calls())
        assertEquals(20, count("results"))

        // NotificationRepository does the same: its first call has a key the server never gave.
        encryption.newHash()
        val notifications = NotificationRepository(db, AppModule.createWebService(server.url()), encryption, hello)
        val observer = toggle(notifications)
        waitUntil { observer.values().isNotEmpty() }
        observer.assertValueCount(1)
        // drop(5) skips the sync's five calls. The refused notification call is followed by one
        // hello and one retry.
        assertEquals(listOf("notification", "hello", "notification"), server.calls().drop(5))
        // The retried call stored the subscription under the token, with the value given to
        // toggle.
        assertEquals("1010101", server.subscriptions("token").single().get("value").asString)
    }

    @Test
    fun aToggleFailsWhenItsRetryIsRefusedOrItsHelloCannotBeFetched() {
        val notifications = NotificationRepository(db, AppModule.createWebService(server.url()), encryption, hello)
        // Every hello, including the one fetched for the retry, has its session expired at once,
        // so the retried call is refused too.
        expiringHellos = Int.MAX_VALUE
        val refused = toggle(notifications)
        waitUntil { refused.errorCount() == 1 }
        assertEquals(401, (refused.errors().single() as HttpException).code())
        // Exactly one hello and one retry follow the refused first call; the toggle does not keep
        // retrying.
        assertEquals(listOf("notification", "hello", "notification"), server.calls())

        helloOffline = true
        val failed = toggle(notifications)
        waitUntil { failed.errorCount() == 1 }
        // When the hello itself fails, the toggle errors with that IOException instead of
        // retrying.
        assertTrue(failed.errors().single() is IOException)
    }

    /**
     * Subscribes to a toggle that turns LatestResult on for lottery 801 under "token"; the test
     * observer records its value or error.
     */
    private fun toggle(notifications: NotificationRepository) =
        notifications.toggleNotification(context, "token", NotificationType.LatestResult, 801, "1010101", true).test()
}
