package com.jallelor.sdk.face.model

/** A face's feature, as the detector extracts it. */
class FaceFeature
