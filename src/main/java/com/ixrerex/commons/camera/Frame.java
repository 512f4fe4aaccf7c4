package com.ixrerex.commons.camera;

/**
 * A camera frame.
 */
public class Frame {

    /**
     * What the camera reports with a frame.
     */
    public static class Metadata {
        private long timestamp;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
