/*
 * Copies a Source's names into a Java array and keeps their order.
 */
package com.jallelor.sdk.support

import com.jallelor.sdk.source.Source

object SourceUtils {
    @JvmStatic
    fun getSourceNames(source: Source): Array<String> = source.names.toTypedArray()
}
