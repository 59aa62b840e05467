/*
 * Robolectric test of MainActivity's back events: each back press runs one added runnable, newest
 * first, and a duplicate add or a removed runnable changes nothing. Once no events are left, back
 * acts normally and finishes the activity from the home tab.
 */
package uk.co.solrinex.multiapp.ui.main

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun backRunsTheNewestEventFirstAndEachOnce() {
        AppPreferences.onboardingComplete = true
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ran = mutableListOf<String>()
        val editMode = Runnable { ran += "editMode" }
        val dialog = Runnable { ran += "dialog" }
        val removed = Runnable { ran += "removed" }

        activity.addToBackEventsIfNotThere(editMode)
        activity.addToBackEventsIfNotThere(dialog)
        // Re-adding editMode does not move it above dialog, so dialog still runs first.
        activity.addToBackEventsIfNotThere(editMode)
        activity.addToBackEventsIfNotThere(removed)
        activity.removeBackEvent(removed)

        activity.onBackPressed()
        activity.onBackPressed()
        assertEquals(listOf("dialog", "editMode"), ran)
        assertFalse(activity.isFinishing)

        // With no events left, back leaves the home tab as usual.
        activity.onBackPressed()
        assertEquals(2, ran.size)
        assertTrue(activity.isFinishing)
    }
}
