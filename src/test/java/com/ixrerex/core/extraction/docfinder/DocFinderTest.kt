/*
 * Tests the document finder, first as a whole DocFinderClient whose queue takes a base image and
 * then a flash image, and then its processors and overlay on their own. run() feeds named PNG
 * frames with SystemClock sleeps between them, because the hold-still and flash waits are timed.
 * The listener keeps every update state and, separately, every ImageExtractionResult sent as
 * update data. The processor tests use hand-built CornerPoints on a fixed 400x250 area, so each
 * alignment rule can be hit directly.
 */
package com.ixrerex.core.extraction.docfinder

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.os.SystemClock
import com.ixrerex.core.MobileContext
import com.ixrerex.core.extraction.ExtractionClient
import com.ixrerex.core.extraction.ExtractionUpdateInterface
import com.ixrerex.core.extraction.ExtractionUpdateState.documentClassified
import com.ixrerex.core.extraction.ExtractionUpdateState.holdStill
import com.ixrerex.core.extraction.ExtractionUpdateState.saveImage
import com.ixrerex.core.extraction.ExtractionUpdateState.shotTaken
import com.ixrerex.core.extraction.ExtractionUpdateState.skipImage
import com.ixrerex.core.extraction.docfinder.data.DocFinderImage
import com.ixrerex.core.extraction.docfinder.extraction.CornerPoints
import com.ixrerex.core.extraction.docfinder.extraction.DocFinderClient
import com.ixrerex.core.extraction.docfinder.extraction.DocFinderUpdateState.centerId
import com.ixrerex.core.extraction.docfinder.extraction.DocFinderUpdateState.finished
import com.ixrerex.core.extraction.docfinder.extraction.DocFinderUpdateState.flashOff
import com.ixrerex.core.extraction.docfinder.extraction.DocFinderUpdateState.flashOn
import com.ixrerex.core.extraction.docfinder.extraction.DocFinderUpdateState.invalid
import com.ixrerex.core.extraction.docfinder.extraction.DocFinderUpdateState.moveCloser
import com.ixrerex.core.extraction.docfinder.extraction.DocFinderUpdateState.processing
import com.ixrerex.core.extraction.docfinder.extraction.DocFinderUpdateState.takePicture
import com.ixrerex.core.extraction.docfinder.overlay.DocFinderOverlay
import com.ixrerex.core.extraction.docfinder.processor.BaseImageProcessor
import com.ixrerex.core.extraction.docfinder.processor.FlashImageProcessor
import com.ixrerex.core.extraction.docfinder.processor.ProcessorState
import com.ixrerex.core.extraction.docfinder.processor.ProcessorState.AlignmentProcessorState
import com.ixrerex.core.extraction.result.ImageExtractionResult
import com.ixrerex.core.models.PhysicalIdScanPartModel
import com.ixrerex.core.persistence.DataManager
import com.ixrerex.sdk.enums.IxrerexFlashState
import ixrerex.docfinder.CornerModel
import ixrerex.docfinder.DocumentClassifierModel
import launcher.CameraFrames
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocFinderTest : ExtractionClient.Listener {
    private val app = RuntimeEnvironment.getApplication()
    private val updates = mutableListOf<Int>()
    private val saved = mutableListOf<ImageExtractionResult>()
    private val results = mutableListOf<Any?>()

    override fun onUpdate(update: ExtractionUpdateInterface<*>) {
        // Every state is kept in order, while saved only gathers updates whose data is an
        // ImageExtractionResult.
        updates += update.state
        (update.data as? ImageExtractionResult)?.let { saved += it }
    }
    override fun onResult(result: Any?) { results += result }
    override fun onFrameProcessed(finished: Boolean) {}

    private fun run(torch: Boolean, vararg frames: String) {
        // The queue order matters: the base image runs to its finished state before the flash
        // image starts.
        val client = DocFinderClient(app, listOf(DocFinderImage.BaseImage(), DocFinderImage.FlashImage()), CornerModel(), DocumentClassifierModel())
        client.listener = this
        client.configure(DataManager(), PhysicalIdScanPartModel())
        client.init()
        for (name in frames) {
            val frame = CameraFrames.frame(CameraFrames.image("src/test/resources/docfinder/$name.png"), SystemClock.elapsedRealtimeNanos())
            // hasFlash decides the flash stage: with a torch it turns the flash on, and without
            // one the flash image is skipped.
            val settings = CameraFrames.settings(frame).apply { hasFlash = torch }
            client.process(frame, settings, CameraFrames.extractionArea(settings, client.isCenterCropExtractionArea))
            // The sleep lets the processors' timed waits pass between frames.
            SystemClock.sleep(500)
        }
    }

    @Test
    fun findsAlignsClassifiesAndTakesEachImageOfTheQueue() {
        // Fourteen frames in all: no document asks to centre, a small one to move closer, an
        // off-centre one to centre again, and then the centred frames go from invalid through
        // three holdStill states to the base shot. After that the flash stage turns the torch on,
        // shoots, and turns it off.
        run(true, "none", "small", "offcentre", *Array(11) { "centred" })
        assertEquals(listOf(centerId, moveCloser, centerId, invalid, holdStill, holdStill, holdStill,
            takePicture, documentClassified, saveImage, shotTaken, finished,
            flashOn, processing, takePicture, saveImage, shotTaken, flashOff, finished), updates)
        // Only the base image is classified; the flash image carries no classifier.
        assertEquals(listOf("id_front", null), saved.map { it.classifier })
        val document = saved[0].image!!
        // The saved base image is the cropped document, 379x238, not the whole frame.
        assertEquals(listOf(379, 238), listOf(document.width, document.height))
        assertEquals(true, Color.red(document.getPixel(1, 1)) > 200)
        // The whole run ends with a single null result.
        assertEquals(listOf(null), results)
    }

    @Test
    fun flashImageIsSkippedWithoutATorch() {
        run(false, *Array(7) { "centred" })
        // Seven centred frames are enough for the base image, and without a torch the flash image
        // ends with skipImage straight away.
        assertEquals(listOf(invalid, holdStill, holdStill, holdStill, takePicture, documentClassified, saveImage, shotTaken, finished, skipImage), updates)
    }

    private val area = Rect(0, 0, 400, 250)
    /**
     * The points are built clockwise from top-left: top-left, top-right, bottom-right,
     * bottom-left.
     */
    private fun corners(left: Float, top: Float, right: Float, bottom: Float) =
        CornerPoints(listOf(PointF(left, top), PointF(right, top), PointF(right, bottom), PointF(left, bottom)))

    @Test
    fun baseImageNeedsMarginsThenAStraightSteadyDocumentForItsHoldTime() {
        val processor = BaseImageProcessor()
        // Processing before setMargins throws, so margins must be set first.
        assertThrows(IllegalStateException::class.java) { processor.process(corners(20f, 15f, 380f, 235f), area, false) }
        processor.setMargins(0.1f, 0.1f)
        // Each frame is followed by an 800 ms sleep. Too small gives MoveCloser, near the edges
        // gives TooClose, a narrowed top edge gives HoldStraight, and no corners gives CenterId. A
        // first good frame gives Invalid and then HoldStill, and moving the document resets it to
        // Invalid.
        val states = listOf(
            corners(150f, 100f, 250f, 160f), corners(5f, 1f, 395f, 249f), corners(20f, 15f, 380f, 235f).apply { points[0].x = 80f; points[1].x = 320f },
            CornerPoints(), corners(20f, 15f, 380f, 235f), corners(20f, 15f, 380f, 235f), corners(60f, 15f, 420f, 235f), corners(60f, 15f, 420f, 235f)
        ).map { processor.process(it, area, false).also { SystemClock.sleep(800) } }
        assertEquals(listOf(AlignmentProcessorState.MoveCloser, AlignmentProcessorState.TooClose, AlignmentProcessorState.HoldStraight,
            AlignmentProcessorState.CenterId, AlignmentProcessorState.Invalid, ProcessorState.HoldStill, AlignmentProcessorState.Invalid, ProcessorState.HoldStill), states)
        // After one more wait with the document steady, the picture is taken, and the next call
        // reports Finished.
        SystemClock.sleep(800)
        assertEquals(ProcessorState.TakePicture, processor.process(corners(60f, 15f, 420f, 235f), area, false))
        assertEquals(ProcessorState.Finished, processor.process(corners(60f, 15f, 420f, 235f), area, false))
    }

    @Test
    fun flashImageTurnsTheTorchOnWaitsThenTakesThePicture() {
        val processor = FlashImageProcessor()
        // Corners are ignored here: the torch turns on, 300 ms later it reports Processing, and
        // after another 300 ms the picture is taken. The next calls turn the torch off and finish,
        // without waiting.
        val states = (1..3).map { processor.process(CornerPoints(), area, false).also { SystemClock.sleep(300) } } +
            (1..2).map { processor.process(CornerPoints(), area, false) }
        assertEquals(listOf(ProcessorState.FlashProcessorState.Flash(IxrerexFlashState.ON), ProcessorState.Processing, ProcessorState.TakePicture,
            ProcessorState.FlashProcessorState.Flash(IxrerexFlashState.OFF), ProcessorState.Finished), states)
    }

    @Test
    fun overlayDrawsTheCornersLastPublished() {
        val overlay = DocFinderOverlay(MobileContext(app))
        overlay.calculate(Rect(0, 0, 400, 250), Rect(20, 20, 380, 230))
        val screen = Bitmap.createBitmap(400, 250, Bitmap.Config.ARGB_8888)
        overlay.doDraw(Canvas(screen))
        // Before any update the overlay has no corners, so nothing is drawn and the pixel stays
        // transparent.
        assertEquals(0, screen.getPixel(100, 60))
        // The overlay draws the corners carried by the last update, here the top-left corner and a
        // point on the bottom edge, in white.
        overlay.update(ExtractionUpdateInterface.build(holdStill, corners(100f, 60f, 300f, 190f)))
        overlay.doDraw(Canvas(screen))
        assertEquals(Color.WHITE, screen.getPixel(100, 60))
        assertEquals(Color.WHITE, screen.getPixel(200, 190))
    }
}
