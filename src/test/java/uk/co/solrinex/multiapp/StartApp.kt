package uk.co.solrinex.multiapp

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import uk.co.solrinex.multiapp.di.AppModule
import uk.co.solrinex.multiapp.ui.main.MainActivity
import uk.co.solrinex.stubserver.StubResultsServer

/**
 * The README's start command: runs the stub results server and the app's launcher activity, then
 * prints the texts of the screen it shows and saves a picture of it (target/start-screen.png).
 * Not a test: surefire runs it only when asked by name (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
class StartApp {

    @Test
    fun start() {
        val server = StubResultsServer(StubResultsServer.defaultDataDir()).start(0)
        System.setProperty(AppModule.BASE_URL_PROPERTY, server.url())
        try {
            val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Until onboarding is complete the launcher hands over to it.
            val screen: Activity = shadowOf(launcher).nextStartedActivity?.let { intent ->
                Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
            } ?: launcher
            repeat(150) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            val root = screen.window.decorView
            println("Screen: ${screen.javaClass.simpleName}")
            texts(root).forEach { println("  $it") }
            println("Picture: ${savePicture(root, "start-screen.png")}")
        } finally {
            server.stop()
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
