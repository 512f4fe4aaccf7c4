package com.jallelor.sdk.core

/** The kind of an encoded chunk. */
enum class FrameType { CONFIG, KEY, DELTA }
