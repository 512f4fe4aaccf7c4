package com.jallelor.sdk.analysis

/** Processes the frames of one face session. */
interface FaceFrameProcessor
