/*
 * Pairs a key string with client settings, exposing only the key.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.flow2.ConnectionConfig

internal class SessionKey(
    private val key: String,
    private val outcome : ConnectionConfig.ClientSettings
) {
    fun getKey() = key
}
