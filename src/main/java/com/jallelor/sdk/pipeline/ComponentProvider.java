/*
 * Gives access to the pipeline's parts (render loop, frame source and sink, preview session,
 * release and mode controls, result listener) through one getter each.
 */
package com.jallelor.sdk.pipeline;

public interface ComponentProvider {
    RenderLoop getRenderLoop();

    FrameSink getFrameSink();

    PreviewSession getPreviewSession();

    ReleaseControl getReleaseControl();

    FrameSource getFrameSource();

    ResultListener getResultListener();

    ModeControl getModeControl();
}
