/*
 * Hands out seven source components through the ComponentProvider getters. Each holder is built
 * once, when the factory is constructed, and each public getter reaches its holder through a
 * private accessor, so repeated calls on one factory return the same object. Getters and accessors
 * both advance two counters in the companion object, which every factory shares, and throw when a
 * sum has the wrong parity, so whether a call succeeds depends on the calls made before it on any
 * instance.
 */
package com.jallelor.sdk.wiring

import com.jallelor.sdk.provider.CameraSource
import com.jallelor.sdk.provider.CaptureSource
import com.jallelor.sdk.provider.ComponentProvider
import com.jallelor.sdk.provider.FlowSource
import com.jallelor.sdk.provider.PreviewSource
import com.jallelor.sdk.provider.ResultSource
import com.jallelor.sdk.provider.SessionSource
import com.jallelor.sdk.provider.EventSource

class ProviderFactory internal constructor() : ComponentProvider {

    companion object {
        // Parity counters; an unexpected parity aborts the call with an exception.
        private var importSlot = 0
        /**
         * It starts at 1, so the first getSession sums to 44, which is even and passes its check.
         */
        private var returnSlot = 1
    }

    /**
     * All holders are created eagerly along with the factory and are never reassigned, so the
     * getters hand out shared references.
     */
    private val sessionSource = SessionFlowHolder()
    private val flowSource = FlowHolder()
    private val captureSource = CaptureHolder()
    private val cameraSource = CameraHolder()
    private val resultSource = ResultHolder()
    private val previewSource = PreviewHolder()
    private val stateSource = EventHolder()

    private fun captureInstance(): CaptureHolder {
        val i = importSlot + 109
        returnSlot = i % 128
        val source = captureSource
        if (i % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return source
    }

    private fun sessionInstance(): SessionFlowHolder {
        val i = importSlot + 59
        returnSlot = i % 128
        val source = sessionSource
        if (i % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return source
    }

    /**
     * Both sums come from the same returnSlot and differ by 28, so they always have the same
     * parity: either the first check throws or neither does.
     */
    private fun flowInstance(): FlowHolder {
        val i = returnSlot
        val first = i + 49
        importSlot = first % 128
        val source = flowSource
        if (first % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        val second = i + 77
        importSlot = second % 128
        if (second % 2 != 0) {
            throw NullPointerException()
        }
        return source
    }

    private fun previewInstance(): PreviewHolder {
        val i = importSlot + 39
        val r = i % 128
        returnSlot = r
        val source = previewSource
        val j = r + 53
        importSlot = j % 128
        if (j % 2 != 0) {
            throw NullPointerException()
        }
        return source
    }

    /**
     * Unlike the other accessors, it recomputes importSlot from returnSlot alone, overwriting the
     * value its caller has just stored.
     */
    private fun stateInstance(): EventHolder {
        val i = (returnSlot + 1) % 128
        importSlot = i
        val source = stateSource
        val j = i + 75
        returnSlot = j % 128
        if (j % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return source
    }

    private fun cameraInstance(): CameraHolder {
        val i = returnSlot + 65
        importSlot = i % 128
        if (i % 2 != 0) {
            throw NullPointerException()
        }
        return cameraSource
    }

    private fun resultInstance(): ResultHolder {
        val i = importSlot + 29
        returnSlot = i % 128
        val source = resultSource
        if (i % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return source
    }

    /**
     * When the sum is odd, sessionInstance still runs for its counter update before the exception
     * is thrown; when it is even, the shared session holder is returned.
     */
    override fun getSession(): SessionSource {
        val i = returnSlot + 43
        importSlot = i % 128
        if (i % 2 != 0) {
            sessionInstance()
            throw NullPointerException()
        }
        return sessionInstance()
    }

    /**
     * This is the only getter with no check of its own: any exception comes from cameraInstance,
     * and afterwards returnSlot is rebased on the importSlot that cameraInstance left.
     */
    override fun getCamera(): CameraSource {
        val i = returnSlot + 55
        importSlot = i % 128
        val source = cameraInstance()
        val j = importSlot + 37
        returnSlot = j % 128
        return source
    }

    override fun getPreview(): PreviewSource {
        val i = returnSlot + 5
        importSlot = i % 128
        val source = previewInstance()
        if (i % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return source
    }

    override fun getCapture(): CaptureSource {
        val i = importSlot + 61
        returnSlot = i % 128
        val source = captureInstance()
        if (i % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return source
    }

    override fun getEvents(): FlowSource {
        val i = returnSlot + 27
        importSlot = i % 128
        if (i % 2 != 0) {
            flowInstance()
            throw NullPointerException()
        }
        return flowInstance()
    }

    override fun getResults(): ResultSource {
        val i = returnSlot + 95
        importSlot = i % 128
        if (i % 2 != 0) {
            resultInstance()
            throw NullPointerException()
        }
        return resultInstance()
    }

    /**
     * Traced from the initial counters, i = 44 sets importSlot to 44, stateInstance resets it to 2
     * and sets returnSlot to 77, and j = 27 is odd, so the state holder is returned.
     */
    override fun getState(): EventSource {
        val i = returnSlot + 43
        importSlot = i % 128
        val source = stateInstance()
        if (i % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        val j = importSlot + 25
        returnSlot = j % 128
        if (j % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return source
    }
}
