/*
 * Drives the document finder over a fixed list of images. configure builds one processor per image
 * class and gives the alignment processors the shared margins. init refills the queue and clears
 * the timings, so each run starts at the first image. process blocks on processImageQueue for each
 * frame, and feeding stops once the queue is empty. The other public methods turn detections into
 * corner points and crop bounds, map processor states to update codes and keep classifications.
 * The crop bounds truncate to whole pixels and need at least one corner.
 */
package com.ixrerex.core.extraction.docfinder.extraction

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import com.ixrerex.commons.camera.CameraSettings
import com.ixrerex.commons.camera.Frame
import com.ixrerex.commons.log.Log
import com.ixrerex.core.extraction.ExtractionClient
import com.ixrerex.core.extraction.ExtractionUpdateInterface
import com.ixrerex.core.extraction.ExtractionUpdateState
import com.ixrerex.core.extraction.docfinder.data.DocFinderImage
import com.ixrerex.core.extraction.docfinder.processor.DefaultImageProcessorFactory
import com.ixrerex.core.extraction.docfinder.processor.DocumentAlignmentProcessor
import com.ixrerex.core.extraction.docfinder.processor.ImageProcessorFactoryInterface
import com.ixrerex.core.extraction.docfinder.processor.ImageProcessorInterface
import com.ixrerex.core.extraction.docfinder.processor.ProcessorState
import com.ixrerex.core.model.StaticModel
import com.ixrerex.core.persistence.DataManager
import com.ixrerex.sdk.enums.IxrerexFlashState
import ixrerex.docfinder.CornerModel
import ixrerex.docfinder.DocumentClassifierModel
import ixrerex.docfinder.TensorFlowClassification
import ixrerex.docfinder.TensorFlowRecognition
import ixrerex.docfinder.processImageQueue
import java.util.ArrayDeque
import kotlin.reflect.KClass
import kotlinx.coroutines.runBlocking

/**
 * Finds an identity document in the camera frames, guides the user until it lies straight and
 * steady in the extraction area, and takes each image of its queue: the document cropped to its
 * corners, classified for a BaseImage.
 */
class DocFinderClient(
    context: Context,
    private val images: List<DocFinderImage>,
    val cornerClassifier: CornerModel?,
    val documentClassifier: DocumentClassifierModel?,
    private val processorFactory: ImageProcessorFactoryInterface = DefaultImageProcessorFactory(),
) : ExtractionClient(context) {

    /** The images still to take; the first is being taken. */
    class ImageQueue(images: List<DocFinderImage>) : ArrayDeque<DocFinderImage>(images) {
        /** Drops the image taken and gives the next one, if any. */
        fun moveToNext(): DocFinderImage? {
            // pollFirst and peekFirst return null on an empty deque, so past the last image this
            // gives null instead of throwing.
            pollFirst()
            return peekFirst()
        }
    }

    /**
     * Holds the same DocFinderImage objects as images, not copies, so classifier values written
     * through the queue stay on the caller's objects.
     */
    var queue = ImageQueue(images)
        private set
    var registeredProcessors: Map<KClass<out DocFinderImage>, ImageProcessorInterface> = emptyMap()
        private set
    val processingTimes = mutableListOf<Long>()

    /** The document's bounds in the last cropped frame. */
    var cropArea = Rect()

    /**
     * Set at construction, so the scan part crops from the surface centre for this client before
     * configure runs.
     */
    init { setCenterCropExtractionArea(true) }

    override fun configure(dataManager: DataManager, configurationModel: StaticModel) {
        super.configure(dataManager, configurationModel)
        // Images the factory has no processor for are left out. Images of the same class share one
        // key, and toMap keeps the last processor created for it.
        registeredProcessors = images.mapNotNull { image -> processorFactory.createFor(image)?.let { image::class to it } }.toMap()
        registeredProcessors.values.filterIsInstance<DocumentAlignmentProcessor>().forEach { it.setMargins(HORIZONTAL_MARGIN, VERTICAL_MARGIN) }
    }

    override fun init() {
        super.init()
        // A fresh queue restarts from the first image; classifier values already set on the images
        // are not reset.
        queue = ImageQueue(images)
        processingTimes.clear()
    }

    /**
     * Feeding stops after the last image is taken, even while the client is configured.
     */
    override fun shouldFeed(): Boolean = isConfigured && queue.isNotEmpty()

    override fun process(frame: Frame, cameraSettings: CameraSettings, extractionArea: Rect) {
        // runBlocking bridges the suspending queue processing into the synchronous process call,
        // holding the caller's thread until this frame is handled.
        runBlocking { processImageQueue(frame, cameraSettings, extractionArea) }
    }

    /**
     * Turns the model's corners, relative to an image of width x height, into pixels, moved by the
     * offset of that image on the surface. Without four corners there is no document.
     */
    fun getAbsoluteCornerPointsFromRelativeRecognitions(
        recognitions: List<TensorFlowRecognition>,
        width: Int,
        height: Int,
        surfaceOffsetX: Int,
        surfaceOffsetY: Int
    ): CornerPoints {
        // Anything but exactly four detections means no document. The detections must already be
        // in corner order, since they are mapped one to one.
        if (recognitions.size != 4) return CornerPoints()
        // A centre x of 0.25 on an 800-pixel image with offset 140 gives 340.
        return CornerPoints(recognitions.map { PointF(it.location.centerX() * width + surfaceOffsetX, it.location.centerY() * height + surfaceOffsetY) })
    }

    /** The bounds of the corners. */
    fun determineDocumentCropArea(corners: CornerPoints): Rect = Rect(
        corners.points.minOf { it.x }.toInt(), corners.points.minOf { it.y }.toInt(),
        corners.points.maxOf { it.x }.toInt(), corners.points.maxOf { it.y }.toInt()
    )

    /** The image is cropped from the preview frame; no high-resolution still is asked of the camera. */
    fun requestHighResolutionImage(): Boolean = false

    /** Publishes the processor's state with the corners found (the overlay draws them). */
    fun publishState(state: ProcessorState?, corners: CornerPoints) {
        // States not listed, null included, reach else and publish nothing. HoldStill uses the
        // shared code 5, and a flash state maps to flashOn only when the requested state is ON.
        // The rest use codes from 201.
        val code = when (state) {
            ProcessorState.AlignmentProcessorState.CenterId -> DocFinderUpdateState.centerId
            ProcessorState.AlignmentProcessorState.MoveCloser -> DocFinderUpdateState.moveCloser
            ProcessorState.AlignmentProcessorState.TooClose -> DocFinderUpdateState.tooClose
            ProcessorState.AlignmentProcessorState.HoldStraight -> DocFinderUpdateState.holdStraight
            ProcessorState.AlignmentProcessorState.Invalid -> DocFinderUpdateState.invalid
            ProcessorState.HoldStill -> ExtractionUpdateState.holdStill
            ProcessorState.TakePicture -> DocFinderUpdateState.takePicture
            ProcessorState.Finished -> DocFinderUpdateState.finished
            ProcessorState.Processing -> DocFinderUpdateState.processing
            is ProcessorState.FlashProcessorState.Flash ->
                if (state.requestedState == IxrerexFlashState.ON) DocFinderUpdateState.flashOn else DocFinderUpdateState.flashOff
            else -> return
        }
        // The corners travel as the update's data even when they are not valid.
        publishUpdate(ExtractionUpdateInterface.build(code, corners))
    }

    fun logClassificationsDebugInfo(classifications: Map<String, TensorFlowClassification>) {
        classifications.forEach { (head, classification) -> Log.d("DocFinderClient", "Classification $head: $classification") }
    }

    /** Keeps the document's class with the image being taken. */
    fun reportDocumentClassification(classifications: Map<String, TensorFlowClassification>) {
        // Only the "classifier" head is kept. When it is missing, the current image's classifier
        // is set to null, and with an empty queue nothing happens.
        queue.peekFirst()?.classifier = classifications["classifier"]?.label
    }

    fun dumpProcessingTimesDebugInfo() {
        // An empty list averages to NaN, so the log then shows NaN over 0 frames.
        Log.v("DocFinderClient", "Mean processing time: ${processingTimes.average()} ms over ${processingTimes.size} frames")
    }

    companion object {
        /**
         * Fractions of the extraction area passed to each alignment processor's setMargins.
         */
        const val HORIZONTAL_MARGIN = 0.1f
        const val VERTICAL_MARGIN = 0.1f
    }
}

/** Update codes of the document finder, apart from those of ExtractionUpdateState. */
object DocFinderUpdateState {
    /**
     * Codes from 201 stay clear of ExtractionUpdateState's 1 to 5.
     */
    const val centerId = 201
    const val moveCloser = 202
    const val tooClose = 203
    const val holdStraight = 204
    const val invalid = 205
    const val takePicture = 206
    const val finished = 207
    const val processing = 208
    const val flashOn = 209
    const val flashOff = 210
}

/** What documentClassified carries: each head's label. */
data class DocumentClassifierResult(val labels: Map<String, String>)

/**
 * Keeps only each head's label, keyed by the same head names.
 */
fun Map<String, TensorFlowClassification>.asDocumentClassifierResult() = DocumentClassifierResult(mapValues { it.value.label })

/** A flash image needs a torch. */
fun DocFinderClient.checkRequirements(image: DocFinderImage, settings: CameraSettings): Boolean =
    image !is DocFinderImage.FlashImage || settings.hasFlash
