/*
 * Holds one frame's values for readers. JvmField exposes the numeric and flag fields as public
 * Java fields without getters, while setting1 to setting14 stay untyped Kotlin properties. The
 * three *Set flags are not kept; they only feed loaded.
 */
package com.jallelor.sdk.processing

/**
 * What the exposure model saw and decided in one frame. [valueHo], [valueSo] and [valueVo] are the
 * live h(0.5), s and v; their *Bound twins are the values frozen at the last reset. [loaded] tells
 * whether the camera gave the ISO, the f-number and the exposure time.
 */
class ProcessingResult(
    @JvmField val valueF: Double,
    @JvmField val valueA: Double,
    @JvmField val valueLowerA: Double,
    @JvmField val valueC: Double,
    @JvmField val valueE: Double,
    @JvmField val valueHo: Double,
    @JvmField val valueHoBound: Double,
    @JvmField val valueI: Double,
    iSet: Boolean,
    @JvmField val valueN: Double,
    nSet: Boolean,
    @JvmField val valueSo: Double,
    @JvmField val valueSoBound: Double,
    @JvmField val valueT: Double,
    tSet: Boolean,
    @JvmField val valueVo: Double,
    @JvmField val valueZ: Double,
    @JvmField val valueVoBound: Double,
    @JvmField val debugTc: Boolean,
    @JvmField val debugTf: Boolean,
    @JvmField val debugTb: Boolean,
    @JvmField val debugSd: Double,
    @JvmField val debugSu: Boolean,
    @JvmField val debugSl: Boolean,
    @JvmField val valueP: Double,
    val setting1: Any?,
    val setting2: Any?,
    val setting3: Any?,
    val setting4: Any?,
    val setting5: Any?,
    val setting6: Any?,
    val setting7: Any?,
    val setting8: Any?,
    val setting9: Any?,
    val setting10: Any?,
    val setting11: Any?,
    val setting12: Any?,
    val setting13: Any?,
    val setting14: Any?,
) {
    /**
     * Computed once at construction and true only if all three flags are, so iSet and nSet true
     * with tSet false gives false.
     */
    @JvmField
    val loaded = iSet && nSet && tSet
}
