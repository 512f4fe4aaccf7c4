package com.jallelor.sdk.cameray

import android.util.Size

/** The active camera's configuration. */
data class CameraConfig(val camera: Camera, val previewSize: Size)
