/*
 * Two helpers for liveness capture. populateImageData copies pose values from a PoseEventData onto
 * a LivenessImageData, storing pitch and yaw as the value plus its distance from the centre of the
 * configured range, and clears the best-selfie flag. selectBestSequence trims a frame list in
 * place to the run of consecutive frames of the given size that has no timestamp gap above maxGap
 * and the lowest summed score. A list shorter than size is left untouched, and a list where no
 * window passes the gap test is emptied.
 */
package ixrerex.liveness;

import com.ixrerex.core.models.LivenessSettingsModel;
import com.ixrerex.liveness.dto.Pitch;
import com.ixrerex.liveness.dto.Yaw;
import com.ixrerex.liveness.image.LivenessImageData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public abstract class LivenessFrameUtils {
    /**
     * A null pitch or yaw clears the stored value instead of keeping an earlier one.
     */
    public static final void populateImageData(LivenessImageData livenessImageData, PoseEventData poseEvent, LivenessSettingsModel livenessSettingsModel) {
        Integer pseudoPitch = poseEvent.pseudoPitch;
        if (pseudoPitch != null) {
            int pitch = pseudoPitch.intValue();
            // The sum of the range's ends; halving it with integer division gives the range
            // centre. For min -10, max 20, pitch 12: centre 5, distance 7.
            int pitchRangeSum = livenessSettingsModel.getMinimumPitch() + livenessSettingsModel.getMaximumPitch();
            // Integer division truncates toward zero: min -9 and max 0 give a sum of -9 and a
            // centre of -4, not -5.
            int pitchDistance = Math.abs((pitchRangeSum / 2) - pitch);
            livenessImageData.setPseudoPitch(new Pitch(pitch, pitchDistance));
        } else {
            livenessImageData.setPseudoPitch(null);
        }
        Integer pseudoYaw = poseEvent.pseudoYaw;
        if (pseudoYaw != null) {
            int yaw = pseudoYaw.intValue();
            int yawRangeSum = livenessSettingsModel.getMinimumYaw() + livenessSettingsModel.getMaximumYaw();
            livenessImageData.setPseudoYaw(new Yaw(yaw, Math.abs((yawRangeSum / 2) - yaw)));
        } else {
            livenessImageData.setPseudoYaw(null);
        }
        livenessImageData.setIod(poseEvent.iod);
        livenessImageData.setRoi(poseEvent.faceRoi);
        // Each call clears the best-selfie mark.
        livenessImageData.setBestSelfie(false);
    }

    /**
     * Mutates frames in place. windowed takes every run of exactly size frames, stepping by one,
     * so 5 frames with size 3 give 3 windows; a size of zero or less makes windowed throw.
     */
    public static final void selectBestSequence(ArrayList frames, int size, long maxGap) {
        if (frames.size() >= size) {
            Iterable windows = CollectionsKt.windowed(frames, size, 1, false);
            ArrayList candidates = new ArrayList<>();
            windowLoop:
            for (Object window : windows) {
                // Keep only windows whose neighbouring frames are at most maxGap apart.
                List pairs = CollectionsKt.zipWithNext((List) window);
                // The gap is the later frame's timestamp minus the earlier frame's, so a negative
                // difference always passes.
                for (Pair pair : (List<Pair>) pairs) {
                    if (((LivenessFrame) pair.getSecond()).capture.image.getMetadata().getTimestamp()
                            - ((LivenessFrame) pair.getFirst()).capture.image.getMetadata().getTimestamp() > maxGap) {
                        continue windowLoop;
                    }
                }
                candidates.add(window);
            }
            if (!candidates.isEmpty()) {
                // Pick the window with the lowest score sum; a missing score counts as Integer.MAX_VALUE,
                // summed as a long so that it stays the worst.
                Iterator iterator = candidates.iterator();
                if (!iterator.hasNext()) {
                    throw new NoSuchElementException();
                }
                Object best = iterator.next();
                // A lone candidate is kept without computing its score.
                if (iterator.hasNext()) {
                    Iterator frameIterator = ((List) best).iterator();
                    // A long keeps three missing scores, 3 × 2147483647, from overflowing.
                    long bestSum = 0;
                    while (frameIterator.hasNext()) {
                        Integer score = ((LivenessFrame) frameIterator.next()).metrics.score;
                        bestSum += score != null ? score.intValue() : Integer.MAX_VALUE;
                    }
                    do {
                        Object next = iterator.next();
                        Iterator nextIterator = ((List) next).iterator();
                        long sum = 0;
                        while (nextIterator.hasNext()) {
                            Integer score = ((LivenessFrame) nextIterator.next()).metrics.score;
                            sum += score != null ? score.intValue() : Integer.MAX_VALUE;
                        }
                        // The strict comparison keeps the earlier window on a tie: sums of 10, 7
                        // and 7 pick the second window.
                        if (bestSum > sum) {
                            best = next;
                            bestSum = sum;
                        }
                    } while (iterator.hasNext());
                }
                List list = (List) best;
                frames.clear();
                frames.addAll(list);
            } else {
                // No window passed the gap test, so no frames remain.
                frames.clear();
            }
        }
    }
}
