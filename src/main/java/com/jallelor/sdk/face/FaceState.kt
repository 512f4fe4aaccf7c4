package com.jallelor.sdk.face

/** The state of the face in a frame. */
enum class FaceState { NO_FACE, TOO_FAR, TOO_CLOSE, TOO_BRIGHT, READY }
