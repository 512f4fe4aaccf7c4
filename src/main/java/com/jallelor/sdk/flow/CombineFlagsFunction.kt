/*
 * Yields true only when the first flag is true and the second false.
 */
package com.jallelor.sdk.flow

internal val combineFlags: suspend (Boolean, Boolean) -> Boolean = { firstFlag, secondFlag -> firstFlag && !secondFlag }
