/*
 * Checks that JallelorError.fromJallelorException maps each SDK exception class to its
 * JallelorErrorKind, and falls back to GENERIC where no mapping applies.
 */
package com.ixrerex.jallelor.scanpart

import com.jallelor.sdk.core.exception.CameraException
import com.jallelor.sdk.core.exception.InvalidOptionsException
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.core.exception.NetworkException
import com.jallelor.sdk.core.exception.UnexpectedErrorException
import ixrerex.jallelor.JallelorErrorKind
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class JallelorErrorTest {

    @Test
    fun eachExceptionKindByClassAndReason() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(JallelorErrorKind.CAMERA, JallelorError.fromJallelorException(CameraException(context, IllegalStateException("busy"))))
        assertEquals(JallelorErrorKind.NETWORK, JallelorError.fromJallelorException(NetworkException(context, "Claim timeout")))
        assertEquals(JallelorErrorKind.UNEXPECTED_ERROR, JallelorError.fromJallelorException(UnexpectedErrorException(context, Exception("boom"))))
        assertEquals(JallelorErrorKind.INVALID_OPTIONS, JallelorError.fromJallelorException(InvalidOptionsException(context, "no key")))
        // The reason matters as well as the class: an InvalidOptionsException with a null reason
        // maps to GENERIC, not INVALID_OPTIONS.
        assertEquals(JallelorErrorKind.GENERIC, JallelorError.fromJallelorException(InvalidOptionsException(context, null)))
        // A subclass outside the known ones also falls back to GENERIC.
        assertEquals(JallelorErrorKind.GENERIC, JallelorError.fromJallelorException(object : JalleLorException("other") {}))
    }
}
