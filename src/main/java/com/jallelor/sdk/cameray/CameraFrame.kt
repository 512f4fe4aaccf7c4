package com.jallelor.sdk.cameray

/** One camera frame. */
class CameraFrame
