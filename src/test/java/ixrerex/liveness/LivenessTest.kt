/*
 * Tests pose-event parsing and its copy into image data, selection of the best run of scored
 * frames within a time gap, ordering by IOD, and the mapping of extraction updates to analytics
 * states. image() builds image data with a given timestamp and an optional IOD.
 */
package ixrerex.liveness

import android.graphics.Rect
import com.ixrerex.commons.camera.Frame
import com.ixrerex.core.extraction.ExtractionUpdateState
import com.ixrerex.core.extraction.liveness.extraction.LivenessUpdateState
import com.ixrerex.core.models.LivenessSettingsModel
import com.ixrerex.liveness.analytics.LivenessAnalyticsExtractionState
import com.ixrerex.liveness.dto.Pitch
import com.ixrerex.liveness.dto.Yaw
import com.ixrerex.liveness.image.LivenessImageData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LivenessTest {

    private fun image(timestamp: Long, iod: Int? = null) = LivenessImageData(Frame.Metadata().apply { this.timestamp = timestamp }).apply { this.iod = iod }

    @Test
    fun poseJsonFillsTheImageDataAndBadInputGivesNull() {
        // Entries are matched by name, so "other" is ignored. The timestamp comes from the one
        // entry that carries it, and face_roi reads as left, top, right, bottom.
        val pose = PoseEvent.fromString("""[{"name":"pseudo_pitch","value":"12"},{"name":"pseudo_yaw","value":"-7","timestamp":"1700"},
            {"name":"iod","value":"64"},{"name":"face_roi","value":"10,20,110,140"},{"name":"other","value":"x"}]""")!!
        assertEquals(1700L, pose.timestamp)
        assertEquals(Rect(10, 20, 110, 140), pose.faceRoi)

        val image = image(1700).apply { bestSelfie = true }
        LivenessFrameUtils.populateImageData(image, pose, LivenessSettingsModel(-10, 20, -30, 30))
        assertEquals(Pitch(12, 7), image.pseudoPitch)
        assertEquals(Yaw(-7, 7), image.pseudoYaw)
        assertEquals(64, image.iod)
        // Copying the pose clears bestSelfie even though it was set beforehand.
        assertFalse(image.bestSelfie)

        // Each of these gives null: no timestamp, a value that is not a number, no value, text
        // that is not JSON, and no entries.
        assertNull(PoseEvent.fromString("""[{"name":"iod","value":"64"}]"""))
        assertNull(PoseEvent.fromString("""[{"name":"iod","value":"wide","timestamp":"5"}]"""))
        assertNull(PoseEvent.fromString("""[{"name":"iod","timestamp":"5"}]"""))
        assertNull(PoseEvent.fromString("not json"))
        assertNull(PoseEvent.fromString("[]"))
    }

    @Test
    fun bestSequenceIsTheLowestScoringWindowWithinTheGap() {
        val scores = listOf(9, 1, 2, 1, 8, null)
        val times = listOf(0L, 100L, 200L, 300L, 1000L, 1100L)
        val frames = ArrayList(times.indices.map { LivenessFrame(image(times[it]), scores[it]) })
        val all = ArrayList(frames)

        // Within 150 ms only the windows starting at 0 or 100 qualify, as the step to 1000 is too
        // wide. Scores 1, 2, 1 beat 9, 1, 2, and the list keeps just those frames.
        LivenessFrameUtils.selectBestSequence(frames, 3, 150)
        assertEquals(all.subList(1, 4), frames)

        val spread = ArrayList(listOf(all[0], all[4]))
        LivenessFrameUtils.selectBestSequence(spread, 2, 150)
        // Two frames 1000 apart fit no window, so the list is emptied.
        assertEquals(emptyList<LivenessFrame>(), spread)

        // A missing score counts as the worst: the scored window (4, 5) beats (5, missing).
        val missing = ArrayList(listOf(LivenessFrame(image(0), 4), LivenessFrame(image(100), 5), LivenessFrame(image(200), null)))
        val scored = missing.subList(0, 2).toList()
        LivenessFrameUtils.selectBestSequence(missing, 2, 150)
        assertEquals(scored, missing)
    }

    @Test
    fun iodOrderAndAnalyticsStates() {
        val images = listOf(image(0, 10), image(0, null), image(0, 30))
        // A missing IOD sorts first, then larger values before smaller.
        assertEquals(listOf(null, 30, 10), images.sortedWith(IodComparator()).map { (it as LivenessImageData).iod })

        assertEquals(LivenessAnalyticsState.MOVE_FACE_CLOSER, LivenessAnalyticsExtractionState.fromExtractionUpdate(LivenessUpdateState.moveFaceCloser))
        assertEquals(LivenessAnalyticsState.HOLD_STILL, LivenessAnalyticsExtractionState.fromExtractionUpdate(ExtractionUpdateState.holdStill))
        // An update the mapping does not know gives null.
        assertNull(LivenessAnalyticsExtractionState.fromExtractionUpdate(-1))
    }
}
