/*
 * Calls the messaging service's callbacks directly on a Robolectric-built instance and checks
 * their visible effects: a posted notification and a stored token.
 */
package uk.co.solrinex.multiapp.data.remote.services

import android.app.NotificationManager
import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences

@RunWith(RobolectricTestRunner::class)
class LotteryResultsFirebaseMessagingServiceTest {

    private val service = Robolectric.buildService(LotteryResultsFirebaseMessagingService::class.java).create().get()

    @Test
    fun aPushMessagePostsItsNotification() {
        // The bundle uses the notification-payload keys from which a RemoteMessage reads its
        // title, body and sent time.
        service.onMessageReceived(RemoteMessage(bundleOf(
            "gcm.n.title" to "New Powerball results", "gcm.n.body" to "See the draw", "google.sent_time" to 1234L
        )))

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification is looked up under id 1234, the message's sent time, so the test
        // expects that value as the notification id.
        val posted = shadowOf(manager).getNotification(1234)
        assertEquals("New Powerball results", shadowOf(posted).contentTitle.toString())
        assertEquals("See the draw", shadowOf(posted).contentText.toString())
    }

    @Test
    fun aNewTokenIsStored() {
        service.onNewToken("new-token")

        assertEquals("new-token", AppPreferences.notificationKey)
    }
}
