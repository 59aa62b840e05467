/*
 * Checks the ticket scanner under Robolectric. One test builds a camera frame holding a QR code
 * and hands it to the scanner fragment's image analysis. It then waits for navigation to the
 * result screen and checks the draws and lines shown there. The other test builds the result view
 * model by hand on an in-memory database, with an HTTP client whose /hello calls fail. A
 * check-ticket call that the server refuses then ends with an empty result, and only that one call
 * reaches the server.
 */
package uk.co.solrinex.multiapp.ui.scanner

import android.media.Image
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.IOException
import java.nio.ByteBuffer
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.StubServerRule
import uk.co.solrinex.multiapp.data.local.db.AppDatabase
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.repositories.AdRepository
import uk.co.solrinex.multiapp.data.repositories.HelloRepository
import uk.co.solrinex.multiapp.data.repositories.TicketRepository
import uk.co.solrinex.multiapp.di.AppModule
import uk.co.solrinex.multiapp.ui.main.MainActivity
import uk.co.solrinex.multiapp.ui.scanner.result.TicketScannerResultViewModel
import uk.co.solrinex.multiapp.util.EncryptionHelper
import uk.co.solrinex.multiapp.waitUntil

/**
 * The scanner screen reads a ticket's QR code from a camera frame and shows the draws and lines that
 * the results server checked.
 */
@RunWith(RobolectricTestRunner::class)
class TicketScannerTest {

    @get:Rule
    val stub = StubServerRule()

    @Before
    fun setUp() {
        // With onboarding marked complete, MainActivity stays on its own screens instead of
        // starting onboarding and finishing.
        AppPreferences.onboardingComplete = true
    }

    /** A grey frame holding the QR code of [text], as the camera's luminance plane gives it. */
    private fun frameOf(text: String): ImageProxy {
        // Returns a 240 by 240 bit matrix, in which a set module is dark.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        val pixels = ByteBuffer.allocate(240 * 240)
        // Bytes are written row by row (y outer, x inner), matching the row stride of 240 and
        // pixel stride of 1 below. Dark modules become 0 and light ones 255.
        for (y in 0 until 240) for (x in 0 until 240) pixels.put(if (matrix[x, y]) 0 else 255.toByte())
        val plane = object : Image.Plane() {
            override fun getRowStride() = 240
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = pixels
        }
        val image = object : Image() {
            override fun getFormat() = 35
            override fun getWidth() = 240
            override fun getHeight() = 240
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun getPlanes() = arrayOf<Plane>(plane)
            override fun close() {}
        }
        // A single luminance plane, wrapped as the ImageProxy that analysis receives. Its close
        // methods do nothing, so the frame stays readable after it is handled.
        return object : ImageProxy {
            override fun getImage() = image
            override fun getImageInfo() = ImageInfo { 0 }
            override fun close() {}
        }
    }

    @Test
    fun scannedTicketShowsItsCheckedDrawsAndLines() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navController = activity.findNavController(R.id.nav_host_fragment)
        navController.navigate(R.id.showTicketScanner)
        shadowOf(Looper.getMainLooper()).idle()
        // The scanner is the nav host's primary navigation fragment once the navigation has run.
        val scanner = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as TicketScannerFragment

        // The frame is delivered straight to the fragment's analysis, with no camera involved.
        scanner.imageAnalysis.deliver(frameOf("https://www.example.org/ticket/PB-0001"))
        waitUntil { navController.currentDestination?.id == R.id.ticketScannerResultFragment }

        val draws = activity.findViewById<RecyclerView>(R.id.drawRecycler)
        waitUntil { (draws.adapter?.itemCount ?: 0) > 0 }
        // A RecyclerView creates holders only once laid out, and findViewHolderForAdapterPosition
        // returns null without this. The 4000-pixel height leaves room for both draws.
        draws.measure(0, 0)
        draws.layout(0, 0, 1080, 4000)
        assertEquals(2, draws.adapter!!.itemCount)
        val firstDraw = draws.findViewHolderForAdapterPosition(0)!!.itemView
        val lines = firstDraw.findViewById<LinearLayout>(R.id.lines)
        // The first draw's rows carry the line names, in ticket order.
        assertEquals(listOf("Line A", "Line B"), (0 until lines.childCount).map {
            lines.getChildAt(it).findViewById<TextView>(R.id.lineName).text.toString()
        })
    }

    @Test
    fun aRefusedCheckWhoseHelloCannotBeFetchedEndsWithNoResult() {
        val app = RuntimeEnvironment.getApplication()
        // A fresh in-memory database, so nothing from another test is present, closed at the end.
        val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
        // The failure happens inside the client, so a /hello request never reaches the server.
        val offlineHello = OkHttpClient.Builder().addInterceptor { chain ->
            if (chain.request().url().encodedPath() == "/hello") throw IOException("offline")
            chain.proceed(chain.request())
        }.build()
        val webService = AppModule.createWebService(stub.server.url(), offlineHello)
        val encryption = EncryptionHelper()
        // The view model is built by hand so that all three repositories share the failing client
        // and this database.
        val vm = TicketScannerResultViewModel(TicketRepository(db, webService, encryption), HelloRepository(db, webService, encryption), AdRepository(db))

        vm.checkTicket(app, "https://www.example.org/ticket/PB-0001")
        waitUntil { vm.result.value != null }
        // The result ends as an empty list, not null, once fetching a new hello has failed.
        assertTrue(vm.result.value!!.isEmpty())
        // The only call the server records is check-ticket, since the failed hello never left the
        // client.
        assertEquals(listOf("check-ticket"), stub.server.calls())
        db.close()
    }
}
