package com.jallelor.sdk.cameray

/** A camera by the side it faces. */
enum class Camera { FRONT, BACK, EXTERNAL }
