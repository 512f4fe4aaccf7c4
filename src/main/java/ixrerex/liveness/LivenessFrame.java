/*
 * Pairs a liveness image with its quality score by splitting them into a final Capture part and a
 * final Metrics part, and the one constructor builds both at once.
 */
package ixrerex.liveness;

import com.ixrerex.liveness.image.LivenessImageData;

/**
 * A captured liveness frame with its quality score; a lower score is better.
 */
public class LivenessFrame {
    public final Capture capture;
    public final Metrics metrics;

    public LivenessFrame(LivenessImageData image, Integer score) {
        this.capture = new Capture(image);
        this.metrics = new Metrics(score);
    }

    public static class Capture {
        public final LivenessImageData image;

        /**
         * Package-private, so outside this package a Capture only comes from LivenessFrame's
         * constructor.
         */
        Capture(LivenessImageData image) {
            this.image = image;
        }
    }

    public static class Metrics {
        /**
         * Boxed Integer, so a null score passes through unchanged.
         */
        public final Integer score;

        Metrics(Integer score) {
            this.score = score;
        }
    }
}
