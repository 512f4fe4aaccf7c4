package com.jallelor.sdk.crop

/** A face frame's event on the face session's frame flow; [active] is false once its rects are out. */
data class FrameEvent(val active: Boolean)
