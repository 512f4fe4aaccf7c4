/*
 * Checks the equality and printed text of the crop package's value types and results. It runs
 * under Robolectric so that an application context exists for the exception and real Rect, RectF
 * and Bitmap objects can be built. Each value is compared with an equal or a differing twin, or
 * its toString is matched against exact text. The last checks are that every interrupt reason
 * survives a round trip through face states.
 */
package com.jallelor.sdk.crop

import android.graphics.Rect
import android.graphics.RectF
import com.jallelor.sdk.cameray.CameraImage
import com.jallelor.sdk.config.ConfigProvider
import com.jallelor.sdk.core.FrameType
import com.jallelor.sdk.core.SessionPayload
import com.jallelor.sdk.core.exception.NetworkException
import com.jallelor.sdk.encoder.EncoderType
import com.jallelor.sdk.face.FaceState
import com.jallelor.sdk.processing.ProcessingConfig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ValueTypesTest {

    @Test
    fun valuesPrintAndCompareAsDescribed() {
        val lost = NetworkException(RuntimeEnvironment.getApplication(), "lost")
        // CropRectLA compares by the contents of its rects, so two pairs built separately with the
        // same coordinates are equal.
        assertEquals(CropRectLA(Rect(1, 2, 3, 4), RectF(0f, 0f, 1f, 1f)), CropRectLA(Rect(1, 2, 3, 4), RectF(0f, 0f, 1f, 1f)))
        val chunk = VideoData(byteArrayOf(7, 7), 5, null, RectF(0f, 0f, 1f, 1f), byteArrayOf(9), EncoderType.AVC, FrameType.KEY, false)
        // The expected text leaves out both byte arrays and the null field. It shows only the
        // timestamp, the normalised crop rect, the encoder type, the frame type and the final
        // flag.
        assertEquals("VideoData(timestamp=5, cropRectFNormalised=RectF(0.0, 0.0, 1.0, 1.0), encoderType=AVC, frameType=KEY, isFinal=false)", chunk.toString())
        val capture = CameraImage(1L, android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888))
        assertEquals(FrameMessage.SendFrame(capture, true, 3), FrameMessage.SendFrame(capture, true, 3))
        // SendFrame equality covers its third field too: the same image and flag with 3 versus 4
        // are unequal.
        assertNotEquals(FrameMessage.SendFrame(capture, true, 3), FrameMessage.SendFrame(capture, true, 4))
        assertEquals("Error(exception=$lost)", ProcessResult.ErrorResult(lost).toString())

        assertEquals("Idle", Result.Idle.toString())
        assertEquals("Success 0.75", Result.Success(0.75).toString())
        // Failure prints the exception's simple class name, then its message.
        assertEquals("Failure NetworkException: lost", Result.Failure(lost).toString())
        assertEquals("Payload {\"score\":1}", Result.Payload(SessionPayload(JSONObject().put("score", 1))).toString())
        val config = ProcessingConfig("a", "b", "c", "d", "e", "f", "g", "h")
        assertEquals("Wrapped $config", Result.Wrapped(ConfigProvider(config)).toString())

        // Mapping every reason to a face state and back must give the same reasons in the same
        // order.
        assertEquals(CaptureEvent.InterruptReason.values().toList(),
            CaptureEvent.InterruptReason.values().map { it.toFaceState().toInterruptReason() })
        assertEquals(FaceState.NO_FACE, CaptureEvent.InterruptReason.NO_TARGET.toFaceState())
    }
}
