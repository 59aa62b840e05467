/*
 * Drives onboarding end to end under Robolectric against the rule's stub server. Robolectric does
 * not launch started activities by itself, so each test builds the next activity from the intent
 * the previous one started. waitFor and waitUntil poll until asynchronous loads and server calls
 * have landed. Idling the main looper lets pending fragment transactions run between steps. Three
 * cases are covered: the full path into the home and notifications tabs, recreating the activity
 * on the second step, and leaving from the first step.
 */
package uk.co.solrinex.multiapp.ui.onboarding

import android.os.Looper
import android.view.View
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.woxthebox.draglistview.DragListView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.LotteryResultsApp
import uk.co.solrinex.multiapp.StubServerRule
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.receivers.ReminderReceiver
import uk.co.solrinex.multiapp.data.model.enums.NotificationType
import uk.co.solrinex.multiapp.data.model.items.HomeAdapterItem.HomeItemType
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.ui.home.HomeAdapter
import uk.co.solrinex.multiapp.ui.main.MainActivity
import uk.co.solrinex.multiapp.ui.onboarding.lottery.LotteryListAdapter
import uk.co.solrinex.multiapp.ui.onboarding.lottery.LotterySelectionFragment
import uk.co.solrinex.multiapp.ui.onboarding.notification.EnableNotificationsFragment
import uk.co.solrinex.multiapp.waitFor
import uk.co.solrinex.multiapp.waitUntil

/**
 * A fresh install: the launcher opens onboarding, whose lottery choice and order reach the home tab
 * and whose notification choice reaches the server and the notifications tab.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @get:Rule
    val stub = StubServerRule()

    @Test
    fun freshStartWalksOnboardingIntoHomeWithTheChosenLotteriesInOrder() {
        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // On a fresh install, the launcher starts onboarding and finishes, as the next line
        // checks; this intent is the one it started.
        val onboardingIntent = shadowOf(launcher).nextStartedActivity
        assertTrue(launcher.isFinishing)
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, onboardingIntent).setup().get()

        // Lottery step: Mega Millions dragged to the top, every other lottery but Powerball switched off.
        val list = onboarding.findViewById<DragListView>(R.id.lotteryList)
        // The list fills asynchronously, so this waits until all 9 lotteries are in the adapter.
        val adapter = waitFor { (list.adapter as? LotteryListAdapter)?.takeIf { it.itemCount == 9 } }
        // Moving Mega Millions to index 0 does what a drag to the top would.
        adapter.changeItemPosition(adapter.itemList.indexOfFirst { it.lottery == Lottery.MegaMillions }, 0)
        // Selection is set straight on the items, with no switch pressed.
        adapter.itemList.forEach { it.selected = it.lottery == Lottery.MegaMillions || it.lottery == Lottery.Powerball }
        onboarding.findViewById<View>(R.id.submit).performClick()
        // Idling runs the fragment transaction that swaps in the notification step, whose own
        // submit button is clicked next.
        shadowOf(Looper.getMainLooper()).idle()

        // Notification step (enabled unless skipped), then onboarding is over.
        onboarding.findViewById<View>(R.id.submit).performClick()
        assertTrue(AppPreferences.onboardingComplete && AppPreferences.notificationsEnabled)
        val mainIntent = shadowOf(onboarding).nextStartedActivity
        // Onboarding hands MainActivity a "resynchronize" flag, and main is built from this intent
        // so that it receives the flag.
        assertTrue(mainIntent.getBooleanExtra("resynchronize", false))

        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        // Only RESULT items count, and the wait holds until both selected lotteries have one.
        val home = waitFor {
            (main.findViewById<RecyclerView>(R.id.homeRecycler)?.adapter as? HomeAdapter)?.items
                ?.filter { it.type == HomeItemType.RESULT }?.takeIf { it.size == 2 }
        }
        // The home tab follows the dragged order, not the list's original order.
        assertEquals(listOf(Lottery.MegaMillions, Lottery.Powerball), home.map { it.resultItem.lottery })

        // "Enable notifications" subscribes the device to special events once, after the one sync.
        val token = FirebaseMessaging.getInstance().token.result
        // The subscription is filed under this device token, and this waits until it has the
        // special-event type.
        waitUntil { stub.server.subscriptions(token).any { it.get("type").asInt == NotificationType.SpecialEvent.id } }
        // One call of each kind, in this order, so the notification call comes after the sync and
        // is sent once.
        assertEquals(listOf("hello", "config", "results", "notification"), stub.server.calls())
        // ReminderReceiver is injected only to borrow the app's notification repository.
        val notifications = ReminderReceiver().also { (main.application as LotteryResultsApp).appComponent.inject(it) }.notificationRepository
        waitUntil { runBlocking { notifications.getSpecialEventsEnabled() } }
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.notificationsFragment
        // The switch appears only once the notifications tab is shown, hence the wait after
        // selecting it.
        waitUntil { main.findViewById<Switch>(R.id.specialEventsSwitch)?.isChecked == true }
    }

    @Test
    fun recreatedOnALaterStepItStaysThereAndBackReturnsToTheStepBefore() {
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        val list = onboarding.get().findViewById<DragListView>(R.id.lotteryList)
        // Submit only works on a filled list, so this waits for it first.
        waitFor { (list.adapter as? LotteryListAdapter)?.takeIf { it.itemCount == 9 } }
        onboarding.get().findViewById<View>(R.id.submit).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Recreating the activity, as a configuration change would, must restore the notification
        // step and its back stack.
        onboarding.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(step(onboarding.get()) is EnableNotificationsFragment)
        // Back pops to the lottery step rather than leaving.
        onboarding.get().onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(step(onboarding.get()) is LotterySelectionFragment)
        onboarding.destroy()
    }

    /**
     * The fragment currently shown in the container is the current step.
     */
    private fun step(onboarding: OnboardingActivity) = onboarding.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    @Test
    fun backOnTheFirstStepLeavesOnboarding() {
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        // On the first step there is nothing to pop, so back finishes the activity.
        onboarding.get().onBackPressed()
        assertTrue(onboarding.get().isFinishing)
        // Its steps' fragments are shared by every onboarding activity: this one lets go of them.
        onboarding.destroy()
    }
}
