/*
 * Emits the two doubles, paired as DoubleValues, on the session's doubleFlow.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.crop.face.DoubleValues

suspend fun FlowEmitDoubles(owner: FaceSession, firstValue: Double, secondValue: Double) {
    owner.doubleFlow.emit(DoubleValues(firstValue, secondValue))
}
