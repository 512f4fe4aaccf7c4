package com.jallelor.sdk.session

/** An encoded frame for the server; [isLast] marks frames past the target count. */
class UploadFrame(val bytes: ByteArray, val isLast: Boolean, val timestamp: Long, val supplementary: Boolean)

/** The message that carries an [UploadFrame] to the server. */
class UploadFrameMessage(val frame: UploadFrame)
