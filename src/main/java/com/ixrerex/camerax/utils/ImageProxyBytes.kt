/*
 * Copies plane bytes of a CameraX ImageProxy into new arrays without moving the planes' buffer
 * positions: one function reads a rewound duplicate, the other uses absolute gets.
 */
package com.ixrerex.camerax.utils

import androidx.camera.core.ImageProxy

/**
 * The bytes of the image's only plane, such as a JPEG still.
 */
fun ImageProxy.getSinglePlaneByteArray(): ByteArray {
    val buffer = planes[0].buffer.duplicate().apply { rewind() }
    return ByteArray(buffer.remaining()).also { buffer.get(it) }
}

/**
 * A YUV_420_888 image as NV21: the Y rows, then V and U interleaved at half the width and height.
 */
fun ImageProxy.getNv21Bytes(): ByteArray {
    val (y, u, v) = planes
    // Luma bytes plus two bytes per chroma sample, so 640x480 gives 307200 + 2 * 320 * 240 =
    // 460800 bytes.
    val nv21 = ByteArray(width * height + 2 * (width / 2) * (height / 2))
    var i = 0
    for (row in 0 until height) for (col in 0 until width) {
        nv21[i++] = y.buffer.get(row * y.rowStride + col * y.pixelStride)
    }
    for (row in 0 until height / 2) for (col in 0 until width / 2) {
        nv21[i++] = v.buffer.get(row * v.rowStride + col * v.pixelStride)
        nv21[i++] = u.buffer.get(row * u.rowStride + col * u.pixelStride)
    }
    return nv21
}
