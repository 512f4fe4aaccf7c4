package com.jallelor.sdk.encoder

/** How frames are encoded: the image quality (0-100) of each. */
data class FrameConfig(val quality: Int)
