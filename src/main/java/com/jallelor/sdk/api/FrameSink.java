package com.jallelor.sdk.api;

/**
 * Receives frames.
 */
public interface FrameSink {

    /**
     * Callbacks for the start, stop, messages, warnings and errors of a stream.
     */
    interface FrameCallback {

        /**
         * Notifies that the stream has started.
         */
        void onStart();

        /**
         * Notifies that the stream has stopped.
         */
        void onStop();

        /**
         * Passes a message that the server sent.
         *
         * @param message the message in the form of a byte array.
         */
        void onMessage(byte[] message);

        /**
         * Reports a warning.
         *
         * @param text warning text.
         */
        void reportWarning(String text);

        /**
         * Reports an error.
         *
         * @param errorTitleMessage error text.
         */
        void reportError(String errorTitleMessage);
    }

    /**
     * Passes a frame.
     *
     * @param frame frame data in the form of a byte array.
     */
    void sendFrame(byte[] frame);
}
