package uk.co.solrinex.multiapp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import uk.co.solrinex.multiapp.di.AppModule
import uk.co.solrinex.stubserver.StubResultsServer

/** Runs the main looper until [condition] holds: the app also works on Rx, Room and coroutine threads. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Runs the main looper until [what] gives a value, and returns it. */
fun <T> waitFor(what: () -> T?): T {
    var value: T? = null
    waitUntil { what()?.also { value = it } != null }
    return value!!
}

/** The stub results server for one test, with the app's base URL setting pointed at it. */
class StubServerRule : ExternalResource() {
    lateinit var server: StubResultsServer

    override fun before() {
        server = StubResultsServer(StubResultsServer.defaultDataDir()).start(0)
        System.setProperty(AppModule.BASE_URL_PROPERTY, server.url())
    }

    override fun after() {
        server.stop()
        System.clearProperty(AppModule.BASE_URL_PROPERTY)
    }
}

/** Saves a picture of [root] as target/[name] (under a native graphics mode) and returns the file. */
fun savePicture(root: View, name: String): File {
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    val file = StubResultsServer.defaultDataDir().resolve("../../../target/$name").normalize().toFile()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}
