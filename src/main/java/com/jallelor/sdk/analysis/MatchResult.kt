/*
 * isMatch passes at a similarity of 0.8 or above; 0.79 fails.
 */
package com.jallelor.sdk.analysis

/** The outcome of matching a face against a feature: their [similarity], and whether it passes. */
class MatchResult(val similarity: Float) {
    val isMatch get() = similarity >= 0.8f
}
