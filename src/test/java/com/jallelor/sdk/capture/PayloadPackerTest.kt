/*
 * Checks that PayloadPacker.pack returns the same frame untouched when its flag is false, and that
 * the flagged branch ends in ClassNotFoundException here. Also checks that SessionHolder keeps its
 * camera while its index changes.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.cameray.Camera
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayloadPackerTest {

    @Test
    fun payloadsPassAsTheyAreButTheAssessmentBranchFindsNoPacker() {
        val packer = PayloadPacker()
        val frame = byteArrayOf(1, 2, 3)
        // assertSame shows that the very array is returned, not a copy.
        assertSame(frame, packer.pack(frame, false, "t=1"))
        // The packing class is named by a hidden, encoded lookup that this build cannot resolve.
        val ended = runCatching { packer.pack(frame, true, "t=2") }.exceptionOrNull()
        assertEquals(ClassNotFoundException::class.java, ended?.javaClass)
    }

    @Test
    fun theSessionHolderKeepsItsCameraThroughItsCounters() {
        val holder = SessionHolder()
        // Every configure call replaces the index with the new value while the camera stays FRONT.
        repeat(3) {
            holder.configure(Camera.FRONT, it)
            assertEquals(Camera.FRONT, holder.source)
            assertEquals(it, holder.index)
        }
    }
}
