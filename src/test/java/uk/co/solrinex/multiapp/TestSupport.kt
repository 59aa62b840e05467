package uk.co.solrinex.multiapp

import android.os.Looper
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
