/*
 * Robolectric tests that write lotteries, results, balls, prizes, ball sets and machines through
 * Room, then drive MainActivity and the draw-detail adapters and read back what the screens show.
 * setUp gives every test the same fixture and tearDown closes the database. The fixture holds
 * Powerball (801) with three draws stored out of date order, Cash 5 (803) with one, and a Double
 * Play draw (809) dated with Powerball's latest. Helpers walk view trees, wait for the two home
 * result cards, and open detail or history from the Powerball card. The 4000dp-high screen
 * qualifier gives the lists room for all the rows whose counts the tests wait on.
 */
package uk.co.solrinex.multiapp.ui.home

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.local.db.AppDatabase
import uk.co.solrinex.multiapp.data.local.db.entities.BallSetEntity
import uk.co.solrinex.multiapp.data.local.db.entities.LotteryEntity
import uk.co.solrinex.multiapp.data.local.db.entities.MachineEntity
import uk.co.solrinex.multiapp.data.local.db.entities.PrizeEntity
import uk.co.solrinex.multiapp.data.local.db.entities.PrizeTypeEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ResultBallEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ResultEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ResultRaffleEntity
import uk.co.solrinex.multiapp.data.local.db.views.ResultWithBalls
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.items.PrizeItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.ui.common.adapters.ResultBallAdapter
import uk.co.solrinex.multiapp.ui.draw.detail.ChildTicketAdapter
import uk.co.solrinex.multiapp.ui.draw.detail.PrizeAdapter
import uk.co.solrinex.multiapp.ui.draw.detail.RaffleAdapter
import uk.co.solrinex.multiapp.ui.home.viewholders.UpdateCheckViewHolderProvider
import uk.co.solrinex.multiapp.ui.main.MainActivity
import uk.co.solrinex.multiapp.util.toResultDate
import uk.co.solrinex.multiapp.savePicture
import uk.co.solrinex.multiapp.waitFor

/**
 * Home, draw detail and draw history over rows stored in the app's own database file.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class HomeDrawTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built anew in each setUp and closed in tearDown.
     */
    private lateinit var db: AppDatabase
    /**
     * One day in milliseconds, 86,400,000.
     */
    private val day = 24 * 3600 * 1000L

    @Before
    fun setUp() {
        // The app's own database name is used instead of an in-memory database, so the screens
        // read these rows. Main-thread queries are allowed because the fixture inserts
        // synchronously on the test thread.
        db = Room.databaseBuilder(app, AppDatabase::class.java, AppDatabase.DATABASE_NAME).allowMainThreadQueries().build()
        AppPreferences.onboardingComplete = true
        // The user put Cash 5 before Powerball.
        db.lotteryDao().upsert(LotteryEntity(803, 0, true), LotteryEntity(801, 1, true))
        // The preference lists Powerball first, the opposite of the stored order, so the home test
        // can tell which of the two decides the card order.
        AppPreferences.selectedLotteries = listOf(Lottery.Powerball, Lottery.NCCash5)
        // Stored out of date order: 12 is Powerball's latest draw.
        storeResult(801, 11, 1, listOf("3", "14", "25", "36", "47"), "9")
        // Result 13 has the highest id but the day-2 date, so picking the latest draw by id
        // instead of date would show it.
        storeResult(801, 13, 2, listOf("1", "2", "3", "4", "5"), "6")
        storeResult(801, 12, 3, listOf("7", "18", "29", "40", "51"), "2")
        // Cash 5's draw has no special ball, so its card shows only five balls.
        storeResult(803, 21, 2, listOf("4", "8", "15", "16", "23"), null)

        // Powerball Double Play, drawn with the latest Powerball draw.
        storeResult(809, 31, 3, listOf("8", "27", "64", "69", "55"), "25")

        // Id 7 and id 3 match the ball-set and machine fields storeResult writes into every
        // result, which the detail screen shows as Set 7 and Arcturus.
        db.ballSetDao().insert(BallSetEntity(7, 8011, "Set 7"))
        db.machineDao().insert(MachineEntity(3, 8011, "Arcturus"))
        db.prizeTypeDao().insert(PrizeTypeEntity(8001, 65, 8011, "5 + Powerball", "$", 1))
        db.prizeTypeDao().insert(PrizeTypeEntity(8002, 65, 8011, "5", "$", 2))
        // Both prizes belong to result 12, Powerball's latest draw; 1.5e8 and 1e6 are the amounts
        // the detail test expects as $150,000,000 and $1,000,000.
        db.prizeDao().insert(PrizeEntity(8001, 12, 65, 0, 1.5e8, 0.0, 1, 0))
        db.prizeDao().insert(PrizeEntity(8002, 12, 65, 2, 1e6, 2e6, 0, 0))
    }

    @After
    fun tearDown() = db.close()

    /**
     * Each result gets the same draw number 1234, ball set 7 and machine 3, and its two date
     * fields are set to the same day. Main balls are stored as type 1 at positions 1 to n, and the
     * optional special ball as type 3 at position 6.
     */
    private fun storeResult(lotteryId: Long, resultId: Long, days: Int, main: List<String>, special: String?) {
        db.resultDao().upsert(ResultEntity(lotteryId, resultId, true, date(days), 8011, 1234, 7, 3, date(days)))
        db.resultBallDao().insert(*main.mapIndexed { i, v -> ResultBallEntity(resultId, 1, v, i + 1) }.toTypedArray())
        special?.let { db.resultBallDao().insert(ResultBallEntity(resultId, 3, it, 6)) }
    }

    /**
     * A fixed base plus whole days; date(3) is 3 × 86,400,000 ms after the base. The Int days is
     * multiplied by a Long, so the product cannot overflow Int.
     */
    private fun date(days: Int) = Date(1_700_000_000_000L + days * day)

    /**
     * Depth-first and in order: each child comes before its own subtree, and views that are not
     * groups add only themselves.
     */
    private fun ViewGroup.descendants(): List<View> =
        (0 until childCount).map { getChildAt(it) }.flatMap { listOf(it) + ((it as? ViewGroup)?.descendants() ?: emptyList()) }

    /**
     * Throws ClassCastException if the root is not a ViewGroup or a matching view is not a
     * TextView.
     */
    private fun texts(root: View, id: Int) =
        (root as ViewGroup).descendants().filter { it.id == id }.map { (it as TextView).text.toString() }

    /**
     * The block yields null while the recycler is absent or shows anything other than two result
     * cards. Only rows holding a resultDate view count as cards, so other home rows, such as the
     * update-check row, are skipped.
     */
    private fun resultCards(activity: MainActivity): List<View> = waitFor {
        val recycler = activity.findViewById<RecyclerView>(R.id.homeRecycler) ?: return@waitFor null
        (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.resultDate) != null }.takeIf { it.size == 2 }
    }

    /**
     * Reads the list submitted to the adapter's differ, not the laid-out ball views, so balls
     * scrolled off screen still count.
     */
    private fun ballValues(recycler: RecyclerView) = (recycler.adapter as ResultBallAdapter).differ.currentList.map { it.value }

    /**
     * Index 1 is the Powerball card, because the stored lottery order puts Cash 5 at index 0.
     */
    private fun openFromPowerballCard(button: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        resultCards(activity)[1].findViewById<View>(button).performClick()
        return activity
    }

    @Test
    fun homeShowsTheLatestStoredDrawOfEachSelectedLotteryInTheUsersOrder() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val cards = resultCards(activity)

        // Cash 5's only draw is day 2; Powerball's latest is day 3 (result 12), not day 2 (result
        // 13, the highest id).
        assertEquals(
            listOf(date(2).toResultDate(false), date(3).toResultDate(false)),
            cards.map { it.findViewById<TextView>(R.id.resultDate).text.toString() }
        )
        assertEquals(listOf("4", "8", "15", "16", "23"), ballValues(cards[0].findViewById(R.id.resultBallRecycler)))
        // The Powerball card ends with its special ball, 2, after the five main balls.
        assertEquals(listOf("7", "18", "29", "40", "51", "2"), ballValues(cards[1].findViewById(R.id.resultBallRecycler)))
    }

    @Test
    fun leavingHomeStopsTheLastUpdatedTicker() {
        AppPreferences.lastUpdated = "2026-01-05T10:00:00"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.homeRecycler)
        // Yields null until the update-check row is bound and exposes its active disposable.
        val ticker = waitFor {
            (0 until recycler.childCount).map { recycler.getChildViewHolder(recycler.getChildAt(it)) }
                .filterIsInstance<UpdateCheckViewHolderProvider>().firstOrNull()?.active
        }
        // Switching to another tab must dispose that ticker, not just hide it.
        activity.bottomNavigationView.selectedItemId = R.id.checkerFragment
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ticker.isDisposed)
    }

    @Test
    fun recycledDetailRowsShowOnlyTheirOwnItem() {
        // A bare FragmentActivity only supplies a context; each adapter binds several positions
        // onto one holder to mimic recycling.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val parent = FrameLayout(activity)

        // A prize row that showed a rolldown: as a rollover it says so, as a plain row neither.
        fun prize(rollover: Boolean, rolldown: Boolean) = PrizeItem(8001, "5", "$", 1.0, 10.0, 10.0, rollover, rolldown)
        val prizes = PrizeAdapter(arrayListOf(prize(false, true), prize(true, false), prize(false, false)), Lottery.Powerball, TextView(activity), false)
        val prizeRow = prizes.createViewHolder(parent, PrizeAdapter.ViewType.PRIZE.ordinal)
        val label = prizeRow.itemView.findViewById<TextView>(R.id.rolloverWinnersText)
        // The row is bound first to a rolldown prize and then to a rollover prize, so text left
        // over from the first bind would fail the next assert.
        prizes.bindViewHolder(prizeRow, 0)
        prizes.bindViewHolder(prizeRow, 1)
        assertEquals(app.getString(R.string.screens_drawDetail_rollover), label.text.toString())
        prizes.bindViewHolder(prizeRow, 2)
        assertEquals(View.GONE, label.visibility)

        // Raffle codes are paired the same way on every bind.
        val codes = listOf("A1", "B2", "C3").mapIndexed { i, code -> ResultRaffleEntity(31, i, code, i, 809) }
        val raffles = RaffleAdapter(emptyList(), codes, activity)
        // Codes are joined two per line with four spaces, and the odd third code stands alone.
        // Calling twice checks that nothing builds up between calls.
        repeat(2) { assertEquals(listOf("A1    B2", "C3"), raffles.raffleCodeCalculator(codes).map { it.value }) }

        // A child ticket row shows its balls, or its one code, whatever it showed before.
        fun child(id: Long, balls: List<String>) =
            ResultWithBalls(ResultEntity(809, id, true, date(3), 8011, 1, 1, 1, null), balls.map { ResultBallEntity(id, 1, it, 1) })
        val children = ChildTicketAdapter(listOf(child(31, listOf("8", "27")), child(32, listOf("X123"))))
        // Binding 31, then 32, then 31 again on one holder tests the switch from balls to code and
        // back.
        val childRow = children.createViewHolder(parent, 0)
        children.bindViewHolder(childRow, 0)
        children.bindViewHolder(childRow, 1)
        assertEquals(View.VISIBLE, childRow.itemView.findViewById<View>(R.id.raffleTicket).visibility)
        children.bindViewHolder(childRow, 0)
        assertEquals(View.VISIBLE, childRow.itemView.findViewById<View>(R.id.ticketBallRecycler).visibility)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun detailShowsTheDrawsPrizesAndItsDrawNumberBallSetAndMachine() {
        val activity = openFromPowerballCard(R.id.drawDetail)
        // Three children are two prize tiers plus the totals row that holds totalLocalWinners.
        val prizes = waitFor {
            activity.findViewById<RecyclerView>(R.id.prizeRecycler)?.takeIf { it.childCount == 3 }
        }

        assertEquals(listOf("5 + Powerball", "5"), texts(prizes, R.id.prizeName))
        assertEquals(listOf("$150,000,000", "$1,000,000"), texts(prizes, R.id.prize))
        val information = activity.findViewById<RecyclerView>(R.id.additionalInformationRecycler)
        assertEquals(
            listOf(R.string.screens_drawDetail_drawNumber, R.string.screens_drawDetail_ballSet, R.string.screens_drawDetail_machine)
                .map { app.getString(it) },
            texts(information, R.id.header)
        )
        assertEquals(listOf("1,234", "Set 7", "Arcturus"), texts(information, R.id.value))
        assertEquals(listOf("7", "18", "29", "40", "51", "2"), ballValues(activity.findViewById(R.id.detailBallRecycler)))

        // Each tier's name, winners and prize stand under their headers, all within the screen.
        val width = activity.window.decorView.width
        // Left edges of the three column headers; each tier row's name, winners and prize must
        // start at the same x.
        val headers = listOf(R.id.headerMatch, R.id.headerWinners, R.id.headerPrize).map { x(activity.findViewById(it)) }
        (0 until 2).map { prizes.getChildAt(it) }.forEach { row ->
            assertEquals(headers, listOf(R.id.prizeName, R.id.winners_view, R.id.prize).map { x(row.findViewById(it)) })
        }
        val total = prizes.getChildAt(2).findViewById<TextView>(R.id.totalLocalWinners)
        // Text and x are paired so one assert checks both the total "2" and that it sits under the
        // winners header.
        assertEquals("2" to headers[1], total.text.toString() to x(total))
        // Every shown view's right edge must be within the window width.
        prizes.descendants().filter { it.isShown }.forEach { assertTrue(x(it) + it.width <= width) }

        // The child draw shows its five balls and its Powerball on screen.
        val child = activity.findViewById<RecyclerView>(R.id.detailChildRecycler)
        val rows = waitFor { child.descendants().filter { it.id == R.id.rowBallRecycler }.takeIf { it.size == 2 } }.map { it as RecyclerView }
        // The expected list is the stored main balls 8, 27, 64, 69, 55 in ascending order,
        // followed by the special ball 25.
        assertEquals(listOf("8", "27", "55", "64", "69", "25"), rows.flatMap { ballValues(it) })
        val balls = rows.flatMap { row -> (0 until row.childCount).map { row.getChildAt(it) } }
        assertEquals(6, balls.size)
        // A ball counts as fully on screen only if its visible global rectangle is as wide and
        // tall as the view itself.
        balls.forEach { ball -> assertTrue(Rect().let { ball.getGlobalVisibleRect(it) && it.width() == ball.width && it.height() == ball.height }) }
        savePicture(activity.window.decorView, "draw-detail.png")
    }

    /**
     * Left edge in screen coordinates, index 0 of getLocationOnScreen.
     */
    private fun x(view: View) = IntArray(2).also { view.getLocationOnScreen(it) }[0]

    @Test
    fun historyListsEveryStoredDrawOfTheLotteryNewestFirst() {
        val activity = openFromPowerballCard(R.id.drawHistory)
        val rows = waitFor {
            activity.findViewById<RecyclerView>(R.id.historyRecycler)?.takeIf { it.childCount == 3 }
        }

        // Days 3, 2, 1 are results 12, 13, 11: the stored order was 11, 13, 12, so the list is
        // sorted by date.
        assertEquals(listOf(3, 2, 1).map { date(it).toResultDate(false) }, texts(rows, R.id.historyResultDate))

        // Row 1 is result 13, whose balls are 1 to 5 with special ball 6.
        rows.getChildAt(1).performClick()
        val balls = waitFor { activity.findViewById<RecyclerView>(R.id.detailBallRecycler)?.let { ballValues(it) }?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("1", "2", "3", "4", "5", "6"), balls)
    }
}
