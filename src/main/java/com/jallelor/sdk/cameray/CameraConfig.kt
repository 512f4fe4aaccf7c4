package com.jallelor.sdk.cameray

/** The active camera's configuration. */
class CameraConfig
