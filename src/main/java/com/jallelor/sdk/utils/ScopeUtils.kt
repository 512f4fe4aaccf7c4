/*
 * Derives log tags from an object's class and checks that coroutine scopes are still active.
 * Anonymous classes have an empty simple name, so they fall back to the full class name. The
 * extensions and onScopeStarted all go through getTag, so every tag is formed the same way.
 * requireScope throws ClassCastException when the owner is not a scope.
 */
package com.jallelor.sdk.utils

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

object ScopeUtils {
    /** The log tag of [owner]: its class's simple name. */
    @JvmStatic
    fun getTag(owner: Any): String = owner.javaClass.simpleName.ifEmpty { owner.javaClass.name }

    /**
     * Gives the same tag as getTag under another name.
     */
    @JvmStatic
    fun tagOf(owner: Any): String = getTag(owner)

    /** Logs that [owner] is at work, and on which thread. */
    @JvmStatic
    fun logTag(owner: Any): String = getTag(owner).also { Log.v(it, "on " + Thread.currentThread().name) }

    /** Throws the scope's cancellation when it is no longer active. */
    @JvmStatic
    fun ensureActive(scope: CoroutineScope) = scope.ensureActive()

    /** [owner] must be a live scope. */
    @JvmStatic
    fun requireScope(owner: Any) = ensureActive(owner as CoroutineScope)
}

fun Any.tag(): String = ScopeUtils.getTag(this)

/**
 * Logs at verbose level, then returns the tag.
 */
fun Any.logTag(): String = ScopeUtils.logTag(this)

/** Logs the start of a capture scope. */
fun onScopeStarted(scope: CoroutineScope) {
    Log.i(ScopeUtils.getTag(scope), "started")
}
