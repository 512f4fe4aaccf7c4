/*
 * One-method contract: collect takes an untyped argument, so T shapes no call here.
 */
package com.jallelor.sdk.payload

/** Writes its fields into the report [T] it is handed. */
internal interface PayloadSink<T> {
    fun collect(listener: Any?)
}
