/*
 * Robolectric tests that feed PNG frames to the barcode plugin's extraction client and record
 * every listener callback in three lists, then assert on those lists. client() builds a configured
 * client, feed() pushes one image and drains the main looper, and decoded() reads the newest
 * result. The recorded order of update states and frame flags shows standalone use and
 * sub-extraction use behaving differently. A third test draws the plugin's overlay onto a white
 * bitmap and samples single pixels.
 */
package com.ixrerex.core.extraction.barcode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.ixrerex.core.Controller
import com.ixrerex.core.MobileContext
import com.ixrerex.core.extraction.ExtractionClient
import com.ixrerex.core.extraction.ExtractionUpdateInterface
import com.ixrerex.core.extraction.ExtractionUpdateState
import com.ixrerex.core.extraction.barcode.model.BarcodeDataModel
import com.ixrerex.core.model.StaticModel
import com.ixrerex.core.models.PhysicalIdScanPartModel
import com.ixrerex.core.persistence.DataManager
import launcher.CameraFrames
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BarcodePluginTest : ExtractionClient.Listener {
    /**
     * JUnit 4 makes a new instance for every test method, so these lists always start empty and
     * only hold callbacks from the running test.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val updates = mutableListOf<Int>()
    private val results = mutableListOf<Any?>()
    private val frames = mutableListOf<Boolean>()

    override fun onUpdate(update: ExtractionUpdateInterface<*>) { updates += update.state }
    override fun onResult(result: Any?) { results += result }
    override fun onFrameProcessed(finished: Boolean) { frames += finished }

    private fun client(subExtraction: Boolean): ExtractionClient {
        // ML Kit needs its context initialised against the Robolectric application before any of
        // its components are used.
        MlKitContext.initializeIfNeeded(app)
        // The listener and sub-extraction flag are set before configure and init, so the client
        // knows its mode and receiver before its first frame.
        return BarcodePlugin().getExtractionClient(Controller(app)).apply {
            listener = this@BarcodePluginTest
            isSubExtraction = subExtraction
            configure(DataManager(), PhysicalIdScanPartModel())
            init()
        }
    }

    private fun ExtractionClient.feed(name: String, timestamp: Long) {
        val frame = CameraFrames.frame(CameraFrames.image("src/test/resources/barcode/$name.png"), timestamp)
        val settings = CameraFrames.settings(frame)
        // The extraction area follows the client's own isCenterCropExtractionArea, so the area
        // matches what the plugin expects.
        process(frame, settings, CameraFrames.extractionArea(settings, isCenterCropExtractionArea))
        // Callbacks posted to the main looper only run once it is idled, so the assertions that
        // follow can see them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Casts the latest result, so it throws if no result arrived yet, and pairs each barcode's
     * format with its bytes read as text.
     */
    private fun decoded() = (results.last() as BarcodeDataModel).barcodes.map { it.format to String(it.bytes) }

    @Test
    fun standaloneExtractionReadsOnlyPdf417AndSavesTheShot() {
        val client = client(subExtraction = false)
        // In standalone mode a QR frame only reports an unfinished frame: it gives no update,
        // because only PDF417 counts here.
        client.feed("qr", 1)
        assertEquals(listOf(false), frames)
        assertEquals(emptyList<Int>(), updates)

        client.feed("pdf417", 2)
        // A PDF417 frame emits saveImage before shotTaken and marks its frame finished.
        assertEquals(listOf(ExtractionUpdateState.saveImage, ExtractionUpdateState.shotTaken), updates)
        assertEquals(listOf("PDF417" to "DAQ D1234567\nDCS DOE\nDAC JOHN"), decoded())
        assertEquals(listOf(false, true), frames)
        val json = (results.last() as BarcodeDataModel).barcodes[0].toJson()
        // toJson stores the raw bytes Base64 encoded under "data"; flag 0 is Base64.DEFAULT.
        assertEquals("DAQ D1234567\nDCS DOE\nDAC JOHN", String(android.util.Base64.decode(json.getString("data"), 0)))
    }

    @Test
    fun subExtractionKeepsEachCodeOnceAndNeverFinishes() {
        val client = client(subExtraction = true)
        // The second identical PDF417 adds nothing, the QR is added, the empty frame adds nothing,
        // and in this mode no frame reports finished or sends updates.
        client.feed("pdf417", 1)
        client.feed("pdf417", 2)
        client.feed("qr", 3)
        client.feed("none", 4)
        assertEquals(listOf("PDF417" to "DAQ D1234567\nDCS DOE\nDAC JOHN", "QR" to "https://id.example/check?doc=42"), decoded())
        assertEquals(emptyList<Int>(), updates)
        assertEquals(listOf(false, false, false, false), frames)

        // Configuring with a model that is not a PhysicalIdScanPartModel leaves the client
        // unconfigured.
        client.configure(DataManager(), object : StaticModel {})
        assertFalse(client.isConfigured)
    }

    @Test
    fun overlayShadesAroundTheCentredAreaAndFramesIt() {
        val overlay = BarcodePlugin().getOverlay(MobileContext(app))
        val screen = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // A 60x40 area centred in a 100x60 screen spans x 20 to 80 and y 10 to 50. So (50,30) lies
        // inside, (20,10) is its top-left corner, and (5,5) lies in the shaded border, whose red
        // channel comes out near half of 255.
        overlay.calculate(Rect(0, 0, 100, 60), Rect(0, 0, 60, 40))
        overlay.doDraw(Canvas(screen))
        assertEquals(Color.WHITE, screen.getPixel(50, 30))
        assertEquals(Color.WHITE, screen.getPixel(20, 10))
        assertEquals(127f, Color.red(screen.getPixel(5, 5)).toFloat(), 1f)
    }
}
