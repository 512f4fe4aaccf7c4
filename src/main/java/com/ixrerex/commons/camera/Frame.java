/*
 * Pairs a frame's raw bytes with its Metadata. Frame keeps the array it is given and hands back
 * that same array, so writes through either side are seen by both. Metadata changes through its
 * setters, and its Size is a mutable data class, so code that keeps metadata beyond one frame
 * should take deepCopy, which also builds a new Size.
 */
package com.ixrerex.commons.camera;

/**
 * A camera frame.
 */
public class Frame {
    private final byte[] byteArray;
    private final Metadata metadata;

    public Frame(byte[] byteArray, Metadata metadata) {
        this.byteArray = byteArray;
        this.metadata = metadata;
    }

    public byte[] getByteArray() {
        return byteArray;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    /**
     * What the camera reports with a frame.
     */
    public static class Metadata {
        /**
         * Starts at 0x0, so metadata built with the no-argument constructor has an empty but
         * non-null size.
         */
        private Size size = new Size(0, 0);
        private int rotation;
        private int iso;
        private long shutterSpeed;
        private int orientation;
        public boolean portrait;
        private int imageFormat;
        private long timestamp;

        /**
         * Leaves every number at zero, portrait false and size 0x0 for the setters to fill in.
         */
        public Metadata() {
        }

        public Metadata(Size size, int rotation, int iso, long shutterSpeed, int orientation, boolean portrait, int imageFormat, long timestamp) {
            this.size = size;
            this.rotation = rotation;
            this.iso = iso;
            this.shutterSpeed = shutterSpeed;
            this.orientation = orientation;
            this.portrait = portrait;
            this.imageFormat = imageFormat;
            this.timestamp = timestamp;
        }

        /**
         * copy with the same width and height builds a separate Size, so changing the copy's size
         * fields leaves this metadata's size alone; the remaining fields are primitives copied by
         * value.
         */
        public Metadata deepCopy() {
            return new Metadata(size.copy(size.getWidth(), size.getHeight()), rotation, iso, shutterSpeed, orientation, portrait, imageFormat, timestamp);
        }

        public boolean isPortrait() {
            return portrait;
        }

        public Size getSize() {
            return size;
        }

        /**
         * Stores the reference, not a copy, so later changes to the passed Size show up here.
         */
        public void setSize(Size size) {
            this.size = size;
        }

        public int getRotation() {
            return rotation;
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        public int getIso() {
            return iso;
        }

        public void setIso(int iso) {
            this.iso = iso;
        }

        public long getShutterSpeed() {
            return shutterSpeed;
        }

        public void setShutterSpeed(long shutterSpeed) {
            this.shutterSpeed = shutterSpeed;
        }

        public int getOrientation() {
            return orientation;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public int getImageFormat() {
            return imageFormat;
        }

        public void setImageFormat(int imageFormat) {
            this.imageFormat = imageFormat;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
