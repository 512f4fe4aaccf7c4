package com.jallelor.sdk.crop

/** Face-related flow elements. */
sealed class FaceEvents {
    /** A countdown step of the capture. */
    class FrameStamp : FaceEvents()
}
