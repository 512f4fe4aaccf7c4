/*
 * Base for frame extractors. The isConfigured and isCenterCropExtractionArea flags have public
 * setter functions but private property setters. The publish methods forward to the listener and
 * are dropped silently while it is null. The default shouldFeed is just isConfigured, so a client
 * receives frames only after configure or setConfigured(true).
 */
package com.ixrerex.core.extraction

import android.content.Context
import android.graphics.Rect
import com.ixrerex.commons.camera.CameraSettings
import com.ixrerex.commons.camera.Frame
import com.ixrerex.core.model.StaticModel
import com.ixrerex.core.persistence.DataManager
import com.ixrerex.sdk.enums.IxrerexCredentialPart

/**
 * Reads one kind of data from camera frames for a scan part. The scan part configures it, feeds it
 * frames while shouldFeed() is true, and receives what it publishes through its listener.
 */
abstract class ExtractionClient(val context: Context) {

    /**
     * The scan part that runs the client: it gets each update, the result, and after each frame
     * whether the extraction is finished.
     */
    interface Listener {
        fun onUpdate(update: ExtractionUpdateInterface<*>)
        fun onResult(result: Any?)
        fun onFrameProcessed(finished: Boolean)
    }

    var listener: Listener? = null

    /** True when the client runs inside another part's extraction. */
    var isSubExtraction = false

    /** The side of the credential that is being scanned. */
    var configuredPart: IxrerexCredentialPart? = null

    /** The scan part crops the extraction area from the middle of the surface when true. */
    var isCenterCropExtractionArea = false
        private set

    var isConfigured = false
        private set

    fun setCenterCropExtractionArea(centerCrop: Boolean) {
        isCenterCropExtractionArea = centerCrop
    }

    fun setConfigured(configured: Boolean) {
        isConfigured = configured
    }

    /**
     * An override must call super or set configured itself; otherwise the default shouldFeed keeps
     * returning false.
     */
    open fun configure(dataManager: DataManager, configurationModel: StaticModel) {
        setConfigured(true)
    }

    open fun init() {}

    open fun destroy() {}

    /**
     * Subclasses may add conditions; DocFinderClient also stops once its queue is empty.
     */
    open fun shouldFeed(): Boolean = isConfigured

    abstract fun process(frame: Frame, cameraSettings: CameraSettings, extractionArea: Rect)

    fun publishUpdate(update: ExtractionUpdateInterface<*>) {
        listener?.onUpdate(update)
    }

    fun publishResult(result: Any?) {
        listener?.onResult(result)
    }

    /** Reports that a frame was handled; true when the extraction is finished. */
    fun setResult(finished: Boolean) {
        listener?.onFrameProcessed(finished)
    }
}
