/*
 * Sets up process-wide state when the app process starts. It builds the Dagger component from an
 * AppModule holding this Application, initialises AppPreferences with it and, from Android 8.0 on,
 * registers the app's notification channel.
 */
package uk.co.solrinex.multiapp

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.di.AppComponent
import uk.co.solrinex.multiapp.di.AppModule
import uk.co.solrinex.multiapp.di.DaggerAppComponent

class LotteryResultsApp : Application() {

    /**
     * Assigned in onCreate, so reading it before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        appComponent = DaggerAppComponent.builder().appModule(AppModule(this)).build()
        AppPreferences.init(this)
        createNotificationChannel()
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26, so older versions register nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                getString(R.string.notification_channel_id),
                getString(R.string.notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = getString(R.string.notification_channel_description)
            // Registering an id that already exists does not create a second channel, so this can
            // run on every start.
            getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
    }
}
