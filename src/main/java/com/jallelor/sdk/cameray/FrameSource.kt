package com.jallelor.sdk.cameray

/** The camera's light reading. */
interface FrameSource {
    /** The measured light, or null when the camera has none. */
    fun getLight(): Number?
}
