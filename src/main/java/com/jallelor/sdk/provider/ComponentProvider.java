package com.jallelor.sdk.provider;

/**
 * Provides methods for accessing the internal components.
 */
public interface ComponentProvider {

    /**
     * Provides access to the session interfaces.
     */
    SessionSource getSession();

    /**
     * Provides access to the camera interfaces.
     */
    CameraSource getCamera();

    /**
     * Provides access to the preview interfaces.
     */
    PreviewSource getPreview();

    /**
     * Provides access to the capture interfaces.
     */
    CaptureSource getCapture();

    /**
     * Provides access to the state interfaces.
     */
    EventSource getState();

    /**
     * Provides access to the event interfaces.
     */
    FlowSource getEvents();

    /**
     * Provides access to the result interfaces.
     */
    ResultSource getResults();
}
