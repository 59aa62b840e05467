/*
 * Opens the checker tab of a Robolectric MainActivity over draws and tickets written straight into
 * the app database. It then drives the tab through its views to add, edit, delete and check
 * tickets. Most steps wait with waitUntil, because matching, saving and list updates finish on
 * other threads. Rows are read from the ticket adapter's differ list. Stored tickets are read only
 * once SharedViewModel.ticketLock is free.
 */
package uk.co.solrinex.multiapp.ui.checker

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.LotteryResultsApp
import uk.co.solrinex.multiapp.data.local.db.AppDatabase
import uk.co.solrinex.multiapp.data.local.db.entities.BallEntity
import uk.co.solrinex.multiapp.data.local.db.entities.PrizeEntity
import uk.co.solrinex.multiapp.data.local.db.entities.PrizeTypeEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ResultBallEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ResultEntity
import uk.co.solrinex.multiapp.data.local.db.entities.RevisionEntity
import uk.co.solrinex.multiapp.data.local.db.entities.UserTicketBallEntity
import uk.co.solrinex.multiapp.data.local.db.entities.UserTicketEntity
import uk.co.solrinex.multiapp.data.local.db.views.ResultWithBalls
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.items.ResultCarouselItem
import uk.co.solrinex.multiapp.data.model.items.UserTicketItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.ui.checker.ballselection.BallSelectionAdapter
import uk.co.solrinex.multiapp.ui.checker.detail.CheckerDetailFragment
import uk.co.solrinex.multiapp.ui.checker.main.CheckerFragment
import uk.co.solrinex.multiapp.ui.checker.main.ResultCarouselAdapter
import uk.co.solrinex.multiapp.ui.checker.main.UserTicketAdapter
import uk.co.solrinex.multiapp.ui.main.MainActivity
import uk.co.solrinex.multiapp.waitUntil

/**
 * The checker over stored Powerball draws: the newest, Monday 5 Jan 2026, drew 1 2 3 4 5 and
 * Powerball 6, where 4 + Powerball (prize 8003) pays $50; an older one matches nothing.
 */
@RunWith(RobolectricTestRunner::class)
class CheckerTest {

    private val app = RuntimeEnvironment.getApplication() as LotteryResultsApp
    /**
     * A fragment is injected only to borrow its view model, which exposes the ticket and lottery
     * repositories used to set up and check the data.
     */
    private val repositories = CheckerFragment().also { app.appComponent.inject(it) }.viewModel
    private val tickets = repositories.ticketRepository
    private lateinit var activity: MainActivity
    /**
     * The id of the "Mine" ticket, which the edit test reads back after saving.
     */
    private var played = 0L

    @Before
    fun storeDrawsAndTickets() {
        AppPreferences.onboardingComplete = true
        // Only Powerball is selected, so the checker shows one lottery block, the first item of
        // its list.
        runBlocking { repositories.lotteryRepository.setLotterySelection(listOf(Lottery.Powerball to 0)) }
        // The fixtures go in through a database handle of their own, which is closed once they are
        // written.
        val db = AppDatabase.build(app)
        runBlocking(Dispatchers.IO) {
            db.revisionDao().insert(RevisionEntity(801, 8011, date(1), 0, false))
            // Ball set 1 holds five main balls from 1 to 69 and set 3 one Powerball from 1 to 26.
            // These match the set ids each draw's balls use below.
            db.ballDao().insert(BallEntity(1, 8011, "Main", 5, 69))
            db.ballDao().insert(BallEntity(3, 8011, "Powerball", 1, 26))
            // Draw 1, on 3 January, shares no number with the ticket. Draw 2, on 5 January, puts
            // its first five balls in set 1 and 6 in set 3.
            listOf(1L to listOf("10", "11", "12", "13", "14", "20"), 2L to listOf("1", "2", "3", "4", "5", "6"))
                .forEach { (id, balls) ->
                    db.resultDao().upsert(ResultEntity(801, id, true, date(if (id == 1L) 3 else 5), 8011, id.toInt(), 1, 1, null))
                    balls.forEachIndexed { i, v -> db.resultBallDao().insert(ResultBallEntity(id, if (i < 5) 1 else 3, v, i + 1)) }
                }
            db.prizeTypeDao().insert(PrizeTypeEntity(8003, 65, 8011, "4 + Powerball", "$", 3))
            // Only draw 2 has a stored prize: $50 for type 8003 in group 65.
            db.prizeDao().insert(PrizeEntity(8003, 2, 65, 10, 50.0, 500.0, 0, 0))
            // The days strings are Calendar weekday numbers. "2,4,7" is Monday, Wednesday and
            // Saturday, so it covers the Monday draw; Calendar.TUESDAY gives "3", which does not.
            played = ticket(db, "Mine", "2,4,7")
            ticket(db, "Tuesdays", "${Calendar.TUESDAY}")
        }
        db.close()
    }

    @Test
    fun matchedBallsGetTheDrawsPrizeUnlessTheTicketSkipsThatWeekday() {
        openChecker()
        // Waiting for a match on both rows ensures matching has run, not just that the rows are
        // listed.
        waitUntil { rows().size == 2 && rows().all { it.balls.any { b -> b.match } } }
        val (mine, tuesdays) = rows()
        // 1, 2, 3 and 4 match main balls, 9 does not, and 6 matches the Powerball: four plus the
        // Powerball, which is prize 8003.
        assertEquals(listOf(true, true, true, true, false, true), mine.balls.map { it.match })
        // The prize shows without decimals, with the stored "$" in front.
        assertEquals("$50", mine.prize)
        // The same text must also reach the bound row view, not only the list item.
        waitUntil { ticketRow(0)?.findViewById<TextView>(R.id.ticketPrize)?.text?.toString() == "$50" }
        assertEquals(mine.balls.map { it.match }, tuesdays.balls.map { it.match })
        // The Tuesdays ticket matches the same balls but is not played on Mondays, so it wins
        // nothing and is marked not allowed.
        assertEquals("", tuesdays.prize)
        assertTrue(tuesdays.notAllowed)
    }

    @Test
    fun anAddedTicketShowsInTheCheckerWithItsMatchesAndPrize() {
        openChecker()
        waitUntil { rows().size == 2 }
        activity.findViewById<TextView>(R.id.addTicket).performClick()
        // Row 0 of the selection is the main set and row 1 the Powerball, so this builds the same
        // 1 2 3 4 9 + 6 line as the stored tickets.
        listOf("1", "2", "3", "4", "9").forEach { pick(0, it) }
        pick(1, "6")
        activity.findViewById<EditText>(R.id.ticketName).setText("Added")
        activity.findViewById<TextView>(R.id.saveTicket).performClick()

        waitUntil { rows().any { it.name == "Added" && it.prize == "$50" } }
        // Stored once the write lets go of the ticket lock
        waitUntil { !SharedViewModel.ticketLock.isLocked }
        assertEquals(3, runBlocking { tickets.getTickets() }.size)
    }

    @Test
    fun editingRenamesTheTicketAndChangesItsBalls() {
        openChecker()
        startEditing()
        ticketRow(0)!!.findViewById<TextView>(R.id.editUserTicket).performClick()
        waitUntil { ball(0, "9") != null }
        // System back from the edit screen returns to the checker, still editing, which reloads.
        activity.onBackPressed()
        waitUntil { currentFragment() is CheckerFragment && ticketRow(0)?.findViewById<View>(R.id.editUserTicket)?.isShown == true }
        // The second edit waits until no ticket write holds the lock.
        waitUntil { !SharedViewModel.ticketLock.isLocked }
        ticketRow(0)!!.findViewById<TextView>(R.id.editUserTicket).performClick()
        // Reopened, the editor must show the stored 9 as already selected, so the picks below
        // toggle 9 off and 5 on.
        waitUntil { ball(0, "9") != null && selection(0).items.first { it.value == "9" }.selected }
        pick(0, "9")
        pick(0, "5")
        activity.findViewById<EditText>(R.id.ticketName).setText("Renamed")
        activity.findViewById<TextView>(R.id.saveTicket).performClick()

        // Saving is done once the stored ticket carries the new name. Its balls are then checked
        // as stored, not as shown.
        waitUntil { runBlocking { tickets.getTicket(played) }?.userTicket?.name == "Renamed" }
        val saved = runBlocking { tickets.getTicket(played) }!!
        assertEquals(setOf("1", "2", "3", "4", "5", "6"), saved.balls.map { it.value }.toSet())
    }

    @Test
    fun withoutTicketsTheCheckerSaysSoAndCannotEdit() {
        // Both fixture tickets are deleted before the checker opens, so it starts with none.
        runBlocking { tickets.getTickets().forEach { tickets.delete(it.userTicket.id) } }
        openChecker()
        waitUntil { activity.findViewById<View>(R.id.noTicketsTitle)?.isShown == true }
        assertTrue(activity.findViewById<View>(R.id.noTicketsMessage).isShown)
        assertFalse(activity.findViewById<View>(R.id.editTicket).isEnabled)
    }

    @Test
    fun deletingRemovesTheTicket() {
        openChecker()
        startEditing()
        // Row 0 is "Mine", so only "Tuesdays" remains, both in storage and in the list.
        ticketRow(0)!!.findViewById<View>(R.id.deleteUserTicket).performClick()
        waitUntil { runBlocking { tickets.getTickets() }.size == 1 }
        waitUntil { rows().size == 1 }
        assertEquals("Tuesdays", rows().single().name)
    }

    @Test
    fun fullCheckShowsTheSavedTicketAgainstEveryDraw() {
        openChecker()
        waitUntil { rows().size == 2 }
        ticketRow(0)!!.findViewById<View>(R.id.fullCheck).performClick()

        waitUntil { (currentFragment() as? CheckerDetailFragment)?.vm?.draws?.value != null }
        // One entry per stored draw, newest first: $50 for 5 January and nothing for 3 January.
        assertEquals(listOf("$50", ""), (currentFragment() as CheckerDetailFragment).vm.draws.value!!.map { it.prize })
    }

    @Test
    fun quickCheckShowsTheMatchesAndSavesNothing() {
        openChecker()
        waitUntil { rows().size == 2 }
        // The quick check uses the ball selection without a name, and its save button leads to the
        // detail screen.
        activity.findViewById<TextView>(R.id.quickCheck).performClick()
        listOf("1", "2", "3", "4", "9").forEach { pick(0, it) }
        pick(1, "6")
        activity.findViewById<TextView>(R.id.saveTicket).performClick()

        waitUntil { (currentFragment() as? CheckerDetailFragment)?.vm?.draws?.value != null }
        val draws = (currentFragment() as CheckerDetailFragment).vm.draws.value!!
        assertEquals(listOf("$50", ""), draws.map { it.prize })
        // The quick check leaves the stored tickets at the fixture's two.
        assertEquals(2, runBlocking { tickets.getTickets() }.size)
    }

    @Test
    fun aRecycledCarouselDayShowsOnlyItsOwnState() {
        // Two carousel days built in memory, outside any checker screen, to test one recycled view
        // holder.
        val items = (1L..2L).map {
            ResultCarouselItem(Lottery.Powerball, ResultWithBalls(ResultEntity(801, it, true, date(it.toInt()), 8011, 1, 1, 1, null), emptyList()), R.drawable.ic_calendar)
        }
        val carousel = ResultCarouselAdapter(items)
        val parent = FrameLayout(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        val holder = carousel.createViewHolder(parent, 0)
        val calendar = holder.itemView.findViewById<ImageView>(R.id.calendar)
        carousel.bindViewHolder(holder, 0)
        carousel.selectAt(0)
        // Active, it is untinted; bound to an inactive day, it is grey again.
        assertNull(calendar.imageTintList)
        // Rebinding the same holder to day 2 must reapply the inactive tint rather than keep the
        // active look.
        carousel.bindViewHolder(holder, 1)
        assertNotNull(calendar.imageTintList)
        // Selecting the position it left does not mark the day it shows now.
        carousel.selectAt(0)
        // selectAt(0) marks only the item at position 0, not whichever item the reused holder now
        // shows.
        assertFalse(items[1].active)
    }

    /** A ticket of 1 2 3 4 9 and Powerball 6. */
    private fun ticket(db: AppDatabase, name: String, days: String): Long =
        db.userTicketDao().insert(UserTicketEntity(801, name, null, false, false, days)).also { id ->
            listOf("1", "2", "3", "4", "9", "6").forEachIndexed { i, v -> db.userTicketBallDao().insert(UserTicketBallEntity(id, v, if (i < 5) 1 else 3)) }
        }

    /**
     * A date in January 2026 at 22:59 in the default time zone; day 5 is a Monday.
     */
    private fun date(day: Int) = Calendar.getInstance().apply { set(2026, Calendar.JANUARY, day, 22, 59, 0) }.time

    private fun openChecker() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the bottom navigation item navigates to the checker.
        activity.bottomNavigationView.selectedItemId = R.id.checkerFragment
    }

    private fun startEditing() {
        waitUntil { rows().size == 2 }
        activity.findViewById<TextView>(R.id.editTicket).performClick()
        // Editing mode is on once the first row shows its delete button.
        waitUntil { ticketRow(0)?.findViewById<View>(R.id.deleteUserTicket)?.isShown == true }
    }

    /**
     * The fragment currently shown in the nav host, read from its child fragment manager.
     */
    private fun currentFragment(): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

    /**
     * The ticket list nested in the checker's first lottery block, which is the only block when
     * one lottery is selected.
     */
    private fun ticketRecycler(): RecyclerView? =
        activity.findViewById<RecyclerView>(R.id.lotteryCheckerRecycler)?.findViewHolderForAdapterPosition(0)
            ?.itemView?.findViewById(R.id.userTicketsRecycler)

    private fun rows(): List<UserTicketItem.Checker> = (ticketRecycler()?.adapter as? UserTicketAdapter)?.differ?.currentList.orEmpty()

    private fun ticketRow(position: Int) = ticketRecycler()?.findViewHolderForAdapterPosition(position)?.itemView

    /** The ball [value] in row [row] of the ball selection. */
    private fun ball(row: Int, value: String) = activity.findViewById<RecyclerView>(R.id.selectionRecycler)
        ?.findViewHolderForAdapterPosition(row)?.itemView?.findViewById<RecyclerView>(R.id.mainBallRecycler)
        ?.findViewHolderForAdapterPosition(value.toInt() - 1)?.itemView

    private fun pick(row: Int, value: String) {
        // Waiting first lets the selection recycler bind the ball, whose adapter position is its
        // value minus one.
        waitUntil { ball(row, value) != null }
        ball(row, value)!!.performClick()
    }

    private fun selection(row: Int) = activity.findViewById<RecyclerView>(R.id.selectionRecycler).findViewHolderForAdapterPosition(row)!!
        .itemView.findViewById<RecyclerView>(R.id.mainBallRecycler).adapter as BallSelectionAdapter
}
