/*
 * Exposes a fixed set of capture-session flows through the StateProvider interface, each passed in
 * through the constructor and stored unchanged in its matching override. No getter transforms its
 * flow. Instead, every read updates the two counters in the companion object, setting one or both
 * to the counter it read plus a fixed constant, modulo 128. Thirteen of the getters raise
 * NullPointerException or ArithmeticException depending on whether the counter they read is odd or
 * even. Whether a read succeeds therefore depends on the sequence of reads made before it, across
 * all instances.
 */
package com.jallelor.sdk.flow2

import android.graphics.Bitmap
import android.util.Size
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.config.ConfigProvider
import com.jallelor.sdk.crop.CaptureEvent
import com.jallelor.sdk.crop.FaceEvents
import com.jallelor.sdk.crop.StateProvider
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The constructor parameters serve only as initial values of the overrides. Apart from the shared
 * counters, the class keeps no state of its own.
 */
class CaptureSessionFlows(
    status: ConnectionConfig.CaptureOptions,
    primaryFlow: MutableSharedFlow<Any?>,
    cameraFlow: StateFlow<CameraFrame>,
    sizeFlow: StateFlow<Size>,
    secondaryFlow: MutableSharedFlow<Any?>,
    configFlow: StateFlow<ConfigProvider>,
    frameAnalysisConfigFlow: MutableStateFlow<Any?>,
    faceFilterConfigFlow: MutableStateFlow<Any?>,
    progressFlow: MutableStateFlow<Any?>,
    captureResultFlow: MutableStateFlow<Any?>,
    faceStateFlow: SharedFlow<Any?>,
    breakFlow: StateFlow<CaptureEvent.InterruptReason>,
    faceFlow: StateFlow<FaceEvents.FrameStamp>,
    captureEventFlow: MutableSharedFlow<Any?>,
    photoQualityFlow: SharedFlow<Any?>,
    frameAlignmentFlow: SharedFlow<Any?>,
    trackingStateFlow: SharedFlow<Any?>,
    livenessStateFlow: SharedFlow<Any?>,
    guidanceStateFlow: SharedFlow<Any?>,
    pointFlow: MutableSharedFlow<Any?>,
    stringFlow: StateFlow<String>,
    bitmapFlow: StateFlow<Bitmap>
) : StateProvider {
    /**
     * As companion members, these counters are shared by every instance, so reads on one instance
     * change which getters throw on another. Both start non-negative and every write is a
     * non-negative sum taken modulo 128, so both stay in 0..127.
     */
    private companion object {
        // Counters rewritten by every accessor; their parity decides whether an accessor throws.
        private var result: Int = 1
        private var index: Int = 0
    }

    /**
     * Reads result and never throws. The bit expressions reduce to plain sums: i3 is result + 49
     * and i6 is result + 101, so only the second write to index survives. With result = 1, index
     * ends at 102.
     */
    override val primaryFlow: MutableSharedFlow<Any?> = primaryFlow
        get() {
            val i = result
            val i1 = (i and 0x31.inv()) or (i.inv() and 0x31)
            val i2 = -(-((i and 0x31) shl 1))
            val i3 = (i1 and i2) + (i1 or i2)
            index = i3 % 128
            val i4 = i3 % 2
            val value = field
            val i5 = i and 0x65
            val i6 = ((((i xor 0x65) or i5) shl 1)) - ((i or 0x65) and i5.inv())
            index = i6 % 128
            val i7 = i6 % 2
            return value
        }

    /**
     * Reads index and throws NullPointerException when it is odd, since index + 71 is then even.
     * The second check on index + 91 has the same parity, so it never fires on its own. With index
     * = 0, result becomes 71, then 91.
     */
    override val captureEventFlow: MutableSharedFlow<Any?> = captureEventFlow
        get() {
            val i = index
            val i1 = (-1 shl 1) - ((i xor 0x48) + ((i and 0x48) shl 1)).inv()
            result = i1 % 128
            if (i1 % 2 == 0) {
                throw NullPointerException()
            }
            val value = field
            val i2 = i and 0x5b
            val i3 = ((((i xor 0x5b) or i2) shl 1)) - ((i or 0x5b) and i2.inv())
            result = i3 % 128
            if (i3 % 2 == 0) {
                throw NullPointerException()
            }
            return value
        }

    /**
     * Reads result and never throws. Index is set to result + 101, then overwritten with result +
     * 63, both modulo 128.
     */
    override val faceFlow: StateFlow<FaceEvents.FrameStamp> = faceFlow
        get() {
            val i = result
            val i1 = ((((i xor 0x65) or (i and 0x65)) shl 1) - (-((i and 0x65.inv()) or (i.inv() and 0x65))).inv()) - 1
            index = i1 % 128
            val i2 = i1 % 2
            val value = field
            val i3 = i xor 0x3f
            val i4 = -(-((i and 0x3f) shl 1))
            val i5 = (i3 and i4) + (i4 or i3)
            index = i5 % 128
            val i6 = i5 % 2
            return value
        }

    /**
     * Reads result, sets index to result + 89 modulo 128, then sets result to that plus 21. The
     * final sum has the parity of the original result, so the getter throws when result was even,
     * after both counters are already written. With result = 1: index 90, result 111, no throw.
     */
    override val photoQualityFlow: SharedFlow<Any?> = photoQualityFlow
        get() {
            val i = result
            val i1 = i xor 0x59
            val i2 = ((i and 0x59) or i1) shl 1
            val i3 = -i1
            val i4 = (i2 and i3) + (i2 or i3)
            val i5 = i4 % 128
            index = i5
            val i6 = i4 % 2
            val value = field
            val i7 = i5 + 21
            result = i7 % 128
            if (i7 % 2 == 0) {
                throw NullPointerException()
            }
            return value
        }

    /**
     * Reads index, sets result to index + 85 modulo 128, then sets index to result + 105 modulo
     * 128 (i5 is i4 minus one). NullPointerException follows when the original index was odd. From
     * index = 0: result 85, index 62, returns.
     */
    override val frameAlignmentFlow: SharedFlow<Any?> = frameAlignmentFlow
        get() {
            val i = index
            val i1 = ((i or 0x55) shl 1) - (i xor 0x55)
            val i2 = i1 % 128
            result = i2
            val i3 = i1 % 2
            val value = field
            val i4 = (i2 xor 0x6a) + ((i2 and 0x6a) shl 1)
            val i5 = i4.inv() + (i4 shl 1)
            index = i5 % 128
            if (i5 % 2 != 0) {
                throw NullPointerException()
            }
            return value
        }

    /**
     * Reads index and never throws. Result is set to index + 5, then overwritten with index + 71,
     * modulo 128.
     */
    override val faceStateFlow: SharedFlow<Any?> = faceStateFlow
        get() {
            val i = index
            val i1 = (((i or 5) shl 1) - (-(i xor 5)).inv()) - 1
            result = i1 % 128
            val i2 = i1 % 2
            val value = field
            val i3 = ((i xor 0x47) or (i and 0x47)) shl 1
            val i4 = -((i.inv() and 0x47) or (i and 0x47.inv()))
            val i5 = ((i3 or i4) shl 1) - (i4 xor i3)
            result = i5 % 128
            val i6 = i5 % 2
            return value
        }

    /**
     * Reads index and sets result to index + 85 modulo 128, throwing before the field is read when
     * index was odd. Otherwise index becomes result + 75. From 0 that gives result 85, index 32.
     */
    override val bitmapFlow: StateFlow<Bitmap> = bitmapFlow
        get() {
            val i = index
            val i1 = (i and 0x55) + (i or 0x55)
            val i2 = i1 % 128
            result = i2
            if (i1 % 2 == 0) {
                throw NullPointerException()
            }
            val value = field
            val i3 = (i2 xor 0x4b) + ((i2 and 0x4b) shl 1)
            index = i3 % 128
            val i4 = i3 % 2
            return value
        }

    /**
     * Reads index and sets result to index + 119 modulo 128. When index was odd that sum is even,
     * and the division by zero below raises ArithmeticException after the field is read. Index is
     * left unchanged.
     */
    override val stringFlow: StateFlow<String> = stringFlow
        get() {
            val i = index
            val i1 = (i and 0x77.inv()) or (i.inv() and 0x77)
            val i2 = (i and 0x77) shl 1
            val i3 = (i1 and i2) + (i2 or i1)
            result = i3 % 128
            val i4 = i3 % 2
            val value = field
            if (i4 == 0) {
                val i5 = 16 / 0
            }
            return value
        }

    /**
     * Reads result and sets index to result + 111 modulo 128. NullPointerException follows when
     * that is odd, i.e. when result was even. With result = 1, index is 112 and the flow is
     * returned.
     */
    override val guidanceStateFlow: SharedFlow<Any?> = guidanceStateFlow
        get() {
            val i = result
            val i1 = i and 0x6f
            val i2 = -(-((i xor 0x6f) or i1))
            val i3 = ((i1 or i2) shl 1) - (i2 xor i1)
            index = i3 % 128
            if (i3 % 2 != 0) {
                throw NullPointerException()
            }
            return field
        }

    /**
     * Reads index and sets result to index + 105 modulo 128; an odd index makes that even and the
     * branch divides by zero. Otherwise index becomes result + 109 (i4 is i3 minus one). Its
     * parity matches the original index, so the later NullPointerException check does not fire.
     */
    override val trackingStateFlow: SharedFlow<Any?> = trackingStateFlow
        get() {
            val i = index
            val i1 = (i xor 0x69) + ((i and 0x69) shl 1)
            val i2 = i1 % 128
            result = i2
            val value: SharedFlow<Any?>
            if (i1 % 2 == 0) {
                value = field
                val zero = 32 / 0
            } else {
                value = field
            }
            val i3 = (i2 xor 0x6e) + ((i2 and 0x6e) shl 1)
            val i4 = i3.inv() + (i3 shl 1)
            index = i4 % 128
            if (i4 % 2 != 0) {
                throw NullPointerException()
            }
            return value
        }

    /**
     * Reads index, sets result to index + 117 modulo 128, and throws NullPointerException at once
     * on an odd index. Otherwise index becomes result + 73, since (x and 0x49) plus (x or 0x49) is
     * x + 73. That value is even, so the division by zero is skipped. From 0: result 117, index
     * 62.
     */
    override val livenessStateFlow: SharedFlow<Any?> = livenessStateFlow
        get() {
            val i = index
            val i1 = (-1 shl 1) - ((i and 0x76) + (i or 0x76)).inv()
            val i2 = i1 % 128
            result = i2
            if (i1 % 2 == 0) {
                throw NullPointerException()
            }
            val value = field
            val i3 = i2 and 0x49
            val i4 = i3 - ((i2 xor 0x49) or i3).inv() - 1
            index = i4 % 128
            if (i4 % 2 != 0) {
                val i5 = 24 / 0
            }
            return value
        }

    /**
     * Reads index and never throws. Result becomes index + 31 and index becomes result + 117, both
     * modulo 128, so from 0 they end at 31 and 20.
     */
    override val pointFlow: MutableSharedFlow<Any?> = pointFlow
        get() {
            val i = index
            val i1 = i and 0x1f
            val i2 = i1 - (-(-((i xor 0x1f) or i1))).inv() - 1
            val i3 = i2 % 128
            result = i3
            val i4 = i2 % 2
            val value = field
            val i5 = i3 and 0x75
            val i6 = ((i3 or 0x75) and i5.inv()) + (i5 shl 1)
            index = i6 % 128
            val i7 = i6 % 2
            return value
        }

    /**
     * Reads result and never throws. Index becomes result + 121 and result becomes index + 119,
     * modulo 128. From result = 1: index 122, result 113.
     */
    override val progressFlow: MutableStateFlow<Any?> = progressFlow
        get() {
            val i = result
            val i1 = i and 0x79
            val i2 = ((i xor 0x79) or i1) shl 1
            val i3 = -((i or 0x79) and i1.inv())
            val i4 = (i2 xor i3) + ((i3 and i2) shl 1)
            val i5 = i4 % 128
            index = i5
            val i6 = i4 % 2
            val value = field
            val i7 = i5 and 0x77
            val i8 = ((i5 or 0x77) and i7.inv()) + (i7 shl 1)
            result = i8 % 128
            val i9 = i8 % 2
            return value
        }

    /**
     * Reads index and sets result to index + 93 modulo 128. An odd index makes that even and
     * throws NullPointerException.
     */
    override val sizeFlow: StateFlow<Size> = sizeFlow
        get() {
            val i = index
            val i1 = i and 0x5d
            val i2 = ((i xor 0x5d) or i1) shl 1
            val i3 = -((i or 0x5d) and i1.inv())
            val i4 = (i2 xor i3) + ((i3 and i2) shl 1)
            result = i4 % 128
            if (i4 % 2 == 0) {
                throw NullPointerException()
            }
            return field
        }

    /**
     * Reads result and sets index to result + 115 modulo 128. The getter throws when that is odd,
     * which happens when result is even.
     */
    override val cameraFlow: StateFlow<CameraFrame> = cameraFlow
        get() {
            val i = result
            val i1 = (i or 0x73) shl 1
            val i2 = -(i xor 0x73)
            val i3 = (i1 and i2) + (i2 or i1)
            index = i3 % 128
            if (i3 % 2 != 0) {
                throw NullPointerException()
            }
            return field
        }

    /**
     * Reads result and never throws. Index is set to result + 47, then overwritten with result +
     * 103, modulo 128.
     */
    override val configFlow: StateFlow<ConfigProvider> = configFlow
        get() {
            val i = result
            val i1 = i + 47
            index = i1 % 128
            val i2 = i1 % 2
            val value = field
            val i3 = i and 0x67
            val i4 = (i or 0x67) and i3.inv()
            val i5 = -(-(i3 shl 1))
            val i6 = ((i4 or i5) shl 1) - (i4 xor i5)
            index = i6 % 128
            val i7 = i6 % 2
            return value
        }

    /**
     * Reads index and never throws. Result becomes index + 105 and index becomes result + 81,
     * modulo 128. From index = 0: result 105, index 58.
     */
    override val status: ConnectionConfig.CaptureOptions = status
        get() {
            val i = index
            val i1 = i and 0x69
            val i2 = i1 + ((i xor 0x69) or i1)
            val i3 = i2 % 128
            result = i3
            val i4 = i2 % 2
            val value = field
            val i5 = ((i3 or 0x51) shl 1) - (i3 xor 0x51)
            index = i5 % 128
            val i6 = i5 % 2
            return value
        }

    /**
     * Reads index and sets result to index + 93 modulo 128; an odd index throws
     * NullPointerException.
     */
    override val breakFlow: StateFlow<CaptureEvent.InterruptReason> = breakFlow
        get() {
            val i = index
            val i1 = (i and 0x5d) + (i or 0x5d)
            result = i1 % 128
            if (i1 % 2 == 0) {
                throw NullPointerException()
            }
            return field
        }

    /**
     * Reads index and never throws. Result is set to index + 109, then overwritten with index +
     * 95, both computed from the index read on entry.
     */
    override val secondaryFlow: MutableSharedFlow<Any?> = secondaryFlow
        get() {
            val i = index
            val i1 = i and 0x6d
            val i2 = i1 + ((i xor 0x6d) or i1)
            result = i2 % 128
            val i3 = i2 % 2
            val value = field
            val i4 = i and 0x5f
            val i5 = (i or 0x5f) and i4.inv()
            val i6 = -(-(i4 shl 1))
            val i7 = ((i5 or i6) shl 1) - (i5 xor i6)
            result = i7 % 128
            val i8 = i7 % 2
            return value
        }

    /**
     * Reads result and never throws. Index becomes result + 93 and result becomes index + 31 (the
     * inv expression is -2 plus index + 33), modulo 128. From result = 1: index 94, result 125.
     */
    override val faceFilterConfigFlow: MutableStateFlow<Any?> = faceFilterConfigFlow
        get() {
            val i = result + 93
            val i1 = i % 128
            index = i1
            val i2 = i % 2
            val value = field
            val i3 = (-1 shl 1) - (i1 + 32).inv()
            result = i3 % 128
            val i4 = i3 % 2
            return value
        }

    /**
     * Reads result and sets index to result + 45 modulo 128. An even result makes that odd and
     * throws NullPointerException.
     */
    override val frameAnalysisConfigFlow: MutableStateFlow<Any?> = frameAnalysisConfigFlow
        get() {
            val i = result + 45
            index = i % 128
            if (i % 2 != 0) {
                throw NullPointerException()
            }
            return field
        }

    /**
     * Reads index and sets result to index + 79 modulo 128; an odd index leads to the division by
     * zero. Otherwise index becomes result + 67, whose parity again follows the original index, so
     * the NullPointerException check passes.
     */
    override val captureResultFlow: MutableStateFlow<Any?> = captureResultFlow
        get() {
            val i = index
            val i1 = (((i or 0x4f) shl 1) - (-(i xor 0x4f)).inv()) - 1
            val i2 = i1 % 128
            result = i2
            val value: MutableStateFlow<Any?>
            if (i1 % 2 == 0) {
                value = field
                val zero = 80 / 0
            } else {
                value = field
            }
            val i3 = i2 and 0x43
            val i4 = -(-((i2 xor 0x43) or i3))
            val i5 = (i3 and i4) + (i4 or i3)
            index = i5 % 128
            if (i5 % 2 != 0) {
                throw NullPointerException()
            }
            return value
        }
}
