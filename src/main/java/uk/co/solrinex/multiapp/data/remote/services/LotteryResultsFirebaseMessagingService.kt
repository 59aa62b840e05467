/*
 * Shows each incoming push message as a high-priority notification that dismisses itself when
 * tapped, and stores every refreshed push token in AppPreferences. A missing title or body becomes
 * an empty string, and a missing title is logged as a dash.
 */
package uk.co.solrinex.multiapp.data.remote.services

import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences

class LotteryResultsFirebaseMessagingService : FirebaseMessagingService() {
    private val tag = "LottoResultsFBMessaging"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.i(tag, "Messaged received ${remoteMessage.notification?.title ?: "-"}")
        NotificationCompat.Builder(applicationContext, applicationContext.getString(R.string.notification_channel_id))
            .setSmallIcon(R.drawable.ic_app_notification_icon)
            .setContentTitle(remoteMessage.notification?.title ?: "")
            .setContentText(remoteMessage.notification?.body ?: "")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
            .apply {
                setStyle(NotificationCompat.BigTextStyle())
            }
            .let {
                // The sent time doubles as the notification id
                with(NotificationManagerCompat.from(applicationContext)) {
                    // sentTime is a Long in milliseconds, and toInt() keeps only its low 32 bits,
                    // so 4294967297 becomes 1. A message with the same truncated time replaces the
                    // earlier notification.
                    notify(remoteMessage.sentTime.toInt(), it.build())
                }
            }
    }

    override fun onNewToken(token: String) {
        Log.i(tag, "Token received $token")
        // Each new token overwrites the stored one, so only the latest is kept.
        AppPreferences.notificationKey = token
    }
}
