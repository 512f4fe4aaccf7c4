package com.jallelor.sdk.cameray

/** A camera capture as the encoder and the face session take it. */
class CameraConfig2
