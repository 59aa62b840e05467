/*
 * Exercises the number generator with Robolectric. NumberGeneratorAdapter.generate must draw the
 * right count and range per ball set, and its spinning stream must settle when nothing is on
 * screen. A reused history row must offer save again, and the history view model's saved tickets
 * must come back newest first and copy into the checker's tickets. Before each test the selection
 * is reset to Powerball alone. The last test reads the checker's repository to see what the
 * history view model wrote.
 */
package uk.co.solrinex.multiapp.ui.numbergenerator

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
import uk.co.solrinex.multiapp.data.local.db.views.BallWithLottery
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.items.UserTicketItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.ui.checker.main.CheckerFragment
import uk.co.solrinex.multiapp.ui.numbergenerator.history.NumberGeneratorHistoryAdapter
import uk.co.solrinex.multiapp.ui.numbergenerator.history.NumberGeneratorHistoryFragment
import uk.co.solrinex.multiapp.waitUntil

@RunWith(RobolectricTestRunner::class)
class NumberGeneratorTest {

    /**
     * Cast so that the last test can reach the app's appComponent to inject fragments.
     */
    private val app = RuntimeEnvironment.getApplication() as LotteryResultsApp

    @Before
    fun selectPowerball() {
        // Runs before every test, so each one starts with Powerball as the only selected lottery.
        AppPreferences.selectedLotteries = listOf(Lottery.Powerball)
    }

    @Test
    fun generationDrawsEachBallSetsPickMinOrQuantityInItsRange() {
        val balls = listOf(
            BallWithLottery(801, 1, "Main", 69, 7), // the lottery's set: pickMin 5, not quantity
            BallWithLottery(801, 3, "Powerball", 26, 1),
            BallWithLottery(801, 184, "Power Play", 10, 1), // its fixed list only
            BallWithLottery(801, 99, "Unlisted", 20, 2), // no such set: its quantity
            BallWithLottery(801, 98, "Empty", 20, 0) // nothing drawn
        )
        // The draws are random, so a range or duplicate fault might pass once; a hundred rounds
        // make it show.
        repeat(100) {
            val numbers = NumberGeneratorAdapter().generate(balls)
            // 5 Main plus 1 Powerball plus 1 Power Play plus 2 Unlisted plus 0 Empty gives 9.
            assertEquals(9, numbers.size)
            // The whole list is compared with its distinct values, so no value may appear twice
            // even across different sets.
            assertEquals(numbers.size, numbers.distinct().size)
            // Positions follow the order of the input sets: indices 0–4 are Main, 5 is Powerball,
            // 6 is Power Play and 7–8 are Unlisted. Each range tops out at the set's fourth
            // argument.
            assertTrue(numbers.subList(0, 5).all { it in 1..69 })
            assertTrue(numbers[5] in 1..26)
            assertTrue(numbers[6] in listOf(2, 3, 4, 5, 10))
            assertTrue(numbers.subList(7, 9).all { it in 1..20 })
        }
    }

    @Test
    fun spinningEndsAtOnceWhenNoBallIsShownToSpin() {
        val adapter = NumberGeneratorAdapter()
        val spinning = adapter.spinning.test()
        adapter.generate(listOf(BallWithLottery(801, 1, "Main", 69, 5)))
        // Exactly one value, false: with no ball views bound to this adapter, true is never
        // emitted.
        spinning.assertValues(false)
    }

    @Test
    fun aRecycledHistoryRowOffersSaveForAnUnsavedTicket() {
        // The tickets differ only in their last argument: true at position 0 and false at position
        // 1.
        val tickets = listOf(true, false).map { UserTicketItem.Generated(1, 801, "Ticket", emptyList(), it) }
        val adapter = NumberGeneratorHistoryAdapter(tickets, object : NumberGeneratorHistoryFragment.OnSaveClick {
            override fun onClick(ticket: UserTicketItem.Generated) {}
        })
        // The parent sits in a set-up FragmentActivity, so the row inflates with an activity
        // context.
        val row = adapter.createViewHolder(FrameLayout(Robolectric.buildActivity(FragmentActivity::class.java).setup().get()), 0)
        // One holder is bound to ticket 0 and then rebound to ticket 1, as a recycled row would
        // be, so binding must reset the save button and not only set it.
        adapter.bindViewHolder(row, 0)
        adapter.bindViewHolder(row, 1)
        assertTrue(row.itemView.findViewById<View>(R.id.save).isEnabled)
    }

    @Test
    fun generatedTicketsComeBackNewestFirstAndASavedOneReachesTheChecker() {
        // Both view models come from the app's component, so whatever the history screen saves can
        // be read back through the checker's repository.
        val vm = NumberGeneratorHistoryFragment().also { app.appComponent.inject(it) }.viewModel
        val repository = CheckerFragment().also { app.appComponent.inject(it) }.viewModel.ticketRepository
        vm.loadBalls(Lottery.Powerball)
        // This waits for the async load first, so it cannot land later and replace the list set on
        // the next line.
        waitUntil { vm.balls.value != null }
        vm.balls.value = listOf(BallWithLottery(801, 1, "Main", 69, 5), BallWithLottery(801, 3, "Powerball", 26, 1))
        vm.saveGenerated("First", listOf(1, 2, 3, 4, 5, 6))
        waitUntil { runBlocking { repository.getGeneratedTickets(801) }.size == 1 }
        // The sleep keeps the two saves a few milliseconds apart, so that Second is strictly newer
        // than First.
        Thread.sleep(5)
        vm.saveGenerated("Second", listOf(7, 8, 9, 10, 11, 12))
        waitUntil { runBlocking { repository.getGeneratedTickets(801) }.size == 2 }

        vm.loadGeneratedTickets(Lottery.Powerball)
        waitUntil { vm.generatedTickets.value != null }
        val tickets = vm.generatedTickets.value!!
        assertEquals(listOf("Second", "First"), tickets.map { it.originalName })
        assertEquals(listOf("7", "8", "9", "10", "11", "12"), tickets[0].balls.map { it.value })
        // The six numbers fill the sets in order: five go to set 1, whose last argument is 5, and
        // the sixth goes to set 3.
        assertEquals(listOf(1, 1, 1, 1, 1, 3), tickets[0].balls.map { it.ballId })
        // Generating and saving alone puts nothing in the checker.
        assertTrue(runBlocking { repository.getTickets() }.isEmpty())

        // The list is newest first, so tickets[1] is "First".
        vm.saveToChecker(tickets[1])
        waitUntil { runBlocking { repository.getTickets() }.isNotEmpty() }
        val checker = runBlocking { repository.getTickets() }
        assertEquals(listOf(tickets[1].id), checker.map { it.userTicket.id })
        assertEquals("First", checker[0].userTicket.name)
    }
}
