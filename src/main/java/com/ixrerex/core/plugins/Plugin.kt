/*
 * Only version is required; unload and preload default to no-ops, and isUsable defaults to true.
 */
package com.ixrerex.core.plugins

import com.ixrerex.core.Controller

/**
 * A plugin that the controller loads.
 */
interface Plugin {
    val version: String

    fun unload() {}

    fun isUsable(controller: Controller): Boolean = true

    fun preload(controller: Controller) {}
}
