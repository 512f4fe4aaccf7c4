/*
 * Holds one encoded video sample along with its timestamp, optional sensor samples, normalised
 * crop rectangle, side data, encoder type, frame type and a final flag. equals and hashCode
 * compare the byte arrays by content, so two instances holding copies of the same bytes are equal
 * and hash alike.
 */
package com.jallelor.sdk.crop

import android.graphics.RectF
import com.jallelor.sdk.core.FrameType
import com.jallelor.sdk.encoder.EncoderType
import com.jallelor.sdk.flow2.SensorSample

internal class VideoData(
    val payload: ByteArray,
    val timestamp: Long,
    val frames: List<SensorSample>?,
    val cropRectFNormalised: RectF?,
    val sideData: ByteArray?,
    val encoderType: EncoderType,
    val frameType: FrameType,
    val isFinal: Boolean,
) {
    /**
     * Leaves out payload, frames and sideData, so logging an instance never prints byte or sample
     * contents.
     */
    override fun toString(): String {
        return "VideoData(" +
                "timestamp=$timestamp, " +
                "cropRectFNormalised=$cropRectFNormalised, " +
                "encoderType=$encoderType, " +
                "frameType=$frameType, " +
                "isFinal=$isFinal" +
                ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoData) return false

        // Byte arrays are compared by their contents, as hashCode uses them
        if (!payload.contentEquals(other.payload)) return false
        if (timestamp != other.timestamp) return false
        // Compares the lists element by element, using SensorSample equality.
        if (frames != other.frames) return false
        // RectF compares its four coordinates by value, and two null rectangles are equal.
        if (cropRectFNormalised != other.cropRectFNormalised) return false
        // The nullable contentEquals treats two null arrays as equal and a null array as unequal
        // to a present one.
        if (!sideData.contentEquals(other.sideData)) return false
        if (encoderType != other.encoderType) return false
        if (frameType != other.frameType) return false
        return isFinal == other.isFinal
    }

    override fun hashCode(): Int {
        // Folds the fields in the same order as equals with multiplier 31, so a payload hash h
        // becomes 31*h plus the timestamp hash.
        var result = payload.contentHashCode()
        result = 31 * result + timestamp.hashCode()
        // A null list hashes to 0 here, as does a null sideData below.
        result = 31 * result + frames.hashCode()
        result = 31 * result + cropRectFNormalised.hashCode()
        result = 31 * result + sideData.contentHashCode()
        result = 31 * result + encoderType.hashCode()
        result = 31 * result + frameType.hashCode()
        result = 31 * result + (if (isFinal) 1 else 0)
        return result
    }
}
