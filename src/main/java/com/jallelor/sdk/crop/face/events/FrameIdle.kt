package com.jallelor.sdk.crop.face.events

/** Follows a frame's rects while the capture's progress is running. */
object FrameIdle
