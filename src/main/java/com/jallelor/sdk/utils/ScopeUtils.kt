package com.jallelor.sdk.utils

object ScopeUtils {
    /** The log tag of [owner]: its class name without the package. */
    @JvmStatic
    fun tagOf(owner: Any): String = owner.javaClass.name.substringAfterLast('.')
}
