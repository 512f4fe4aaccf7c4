/*
 * Holds the eight expression strings in the order ConfigJsonReader fills them. Each second getter
 * returns the same string as its field, and data-class equality compares all eight.
 */
package com.jallelor.sdk.processing

/**
 * The exposure model's eight expressions under their configuration keys; each is also read under
 * the name of what it decides.
 */
data class ProcessingConfig(
    val tc: String,
    val tf: String,
    val tb: String,
    val sd: String,
    val ev: String,
    val su: String,
    val sl: String,
    val cl: String,
) {
    val glareExpr get() = tc
    val sharpnessExpr get() = tf
    val scoreExpr get() = tb
    val motionExpr get() = sd
    val lightExpr get() = ev
    val pulseExpr get() = su
    val faceExpr get() = sl
    val gazeExpr get() = cl
}
