/*
 * Robolectric test that opens the main activity on the contact tab and checks the intents its
 * email and Twitter buttons start. Onboarding is marked complete first, and the looper is idled so
 * the tab switch settles. The recorded started activities are then cleared, so each later
 * nextStartedActivity belongs to the click just made.
 */
package uk.co.solrinex.multiapp.ui.contact

import android.content.Intent
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.ui.main.MainActivity

@RunWith(RobolectricTestRunner::class)
class ContactFragmentTest {

    @Test
    fun contactButtonsStartTheirIntents() {
        AppPreferences.onboardingComplete = true
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.bottomNavigationView.selectedItemId = R.id.contactFragment
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity)
        started.clearNextStartedActivities()

        activity.findViewById<View>(R.id.email).performClick()
        // The intent the email button starts carries the send intent in EXTRA_INTENT, so it is
        // unwrapped before its action and recipients are checked.
        val email = started.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        // single() fails on zero or several addresses, so exactly one recipient must be set and it
        // must equal the button's string.
        assertEquals(activity.getString(R.string.screens_contactUs_emailButton), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())

        activity.findViewById<View>(R.id.twitter).performClick()
        val link = started.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(activity.getString(R.string.twitter_link), link.dataString)
    }
}
