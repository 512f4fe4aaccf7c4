package ixrerex.docfinder

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.SystemClock
import com.ixrerex.commons.camera.CameraSettings
import com.ixrerex.commons.camera.Frame
import com.ixrerex.commons.log.Log
import com.ixrerex.commons.utils.DeviceRotationManager
import com.ixrerex.commons.utils.crop
import com.ixrerex.core.extraction.ExtractionUpdateInterface
import com.ixrerex.core.extraction.ExtractionUpdateState
import com.ixrerex.core.extraction.docfinder.data.DocFinderImage
import com.ixrerex.core.extraction.docfinder.extraction.CornerPoints
import com.ixrerex.core.extraction.docfinder.extraction.DocFinderClient
import com.ixrerex.core.extraction.docfinder.extraction.checkRequirements
import com.ixrerex.core.extraction.docfinder.processor.ProcessorState
import com.ixrerex.core.extraction.result.ExtractionResult
import com.ixrerex.core.extraction.result.ImageExtractionResult
import com.ixrerex.core.util.getQA
import kotlin.math.abs

/**
 * Any exception is logged and ends the call with setResult(false), so a failed frame never
 * finishes the part.
 */
internal suspend fun DocFinderClient.processImageQueue(
    frame: Frame,
    settings: CameraSettings,
    documentCropArea: Rect
) {
    try {
        // The time recorded covers bitmap conversion and corner inference only, not processing or
        // publishing.
        val startTime = SystemClock.uptimeMillis()

        val bitmap = convertFrameToBitmap(frame, settings, documentCropArea)
        val recognitions = recognizeCorners(bitmap)
        val endTime = SystemClock.uptimeMillis()
        processingTimes.add(endTime - startTime)

        Log.v("DocFinderClient", "Bitmap transformation and inference took: ${endTime - startTime} ms")

        var cornerPoints: CornerPoints
        var result: ProcessorState? = null
        var croppedBitmap: Bitmap? = null

        // get current DocFinderImage
        val image = queue.peekFirst()
        // An empty queue counts as success: no capture is made and a null result is published.
        if (image != null) {
            // An image whose requirements are not met is dropped from the queue, reported as
            // skipped, and the call ends with result false.
            if (!checkRequirements(image, settings)) {
                // skip image if we cannot extract it further
                Log.w("DocFinderClient", "Capabilities missing for ${image::class}, skipping...")
                // remove any data from this part
                queue.removeFirst()
                publishUpdate(
                    ExtractionUpdateInterface.build(
                        ExtractionUpdateState.skipImage,
                        ExtractionResult(configuredPart, image.classifier)
                    )
                )
                setResult(false)
                return
            }
            //Process the current image
            val processor = registeredProcessors[image::class]
            if (processor != null) {
                // convert relative reported corners into absolute corners relative to cropped
                // camera frame in erect state
                cornerPoints = getAbsoluteCornerPointsFromRelativeRecognitions(
                    recognitions = recognitions,
                    width = documentCropArea.width(),
                    height = documentCropArea.height(),
                    surfaceOffsetX = abs(settings.surface.width - documentCropArea.width()) / 2,
                    surfaceOffsetY = abs(settings.surface.height - documentCropArea.height()) / 2
                )
                // process corners relative to the cropped camera frame
                dumpProcessingTimesDebugInfo()
                getQA()
                // The last argument is true for portrait frames and always true on tablets.
                result = processor.process(
                    cornerPoints, documentCropArea,
                    frame.metadata.isPortrait() || DeviceRotationManager.isTabletDevice(
                        context
                    )
                )
                Log.d("DocFinderClient", "Processing state $result")

                // publish new result
                publishState(result, cornerPoints)
                when (result) {
                    is ProcessorState.TakePicture -> {
                        // when processor signals that we can crop the image, we map corners and
                        // crop the bitmap
                        cornerPoints = getAbsoluteCornerPointsFromRelativeRecognitions(
                            recognitions,
                            bitmap.width,
                            bitmap.height,
                            0,
                            0
                        )

                        Log.d("DocFinderClient", "Final document corners projected to image: $cornerPoints")
                        // Store the crop area of the document
                        cropArea = determineDocumentCropArea(cornerPoints)

                        // crop bitmap
                        croppedBitmap = bitmap.crop(cropArea)
                        //run classifier on initial images
                        if (image is DocFinderImage.BaseImage) {
                            // Document classification runs only for BaseImage entries.
                            runDocumentClassification(croppedBitmap)
                        }

                        // publish new state
                        publishUpdate(
                            ExtractionUpdateInterface.build(
                                ExtractionUpdateState.saveImage,
                                ImageExtractionResult(configuredPart, croppedBitmap, image.classifier)
                            )
                        )

                        //Return if we requested a high resolution image
                        if (requestHighResolutionImage()) {
                            // This leaves before shotTaken is published and before any result is
                            // set.
                            return
                        }

                        // publish new state
                        publishUpdate(
                            ExtractionUpdateInterface.build(
                                ExtractionUpdateState.shotTaken,
                                ExtractionResult(configuredPart, image.classifier)
                            )
                        )
                    }

                    else -> {
                        // do nothing
                    }
                }
            } else {
                // skip image if no processor was found for it
                Log.e("DocFinderClient", "Processor for ${image::class} not registered, skipping...")
                // remove any data from this part
                queue.removeFirst()
                publishUpdate(
                    ExtractionUpdateInterface.build(
                        ExtractionUpdateState.skipImage,
                        ExtractionResult(configuredPart, image.classifier)
                    )
                )
                setResult(false)
                return
            }

            // check if we are finished
            if (result is ProcessorState.Finished) {
                //If this was the last image we want to process
                if (queue.moveToNext() == null) {
                    // we are finished with the whole captured data of this part
                    setResult(true)
                    publishResult(null)
                    return
                }
            }
        } else {
            // do not make capture if we received no image data
            setResult(true)
            publishResult(null)
            return
        }
        // Every path that neither completes nor returns early ends here with result false.
        setResult(false)
    } catch (e: Exception) {
        Log.e("DocFinderClient", e)
        setResult(false)
    }
}
