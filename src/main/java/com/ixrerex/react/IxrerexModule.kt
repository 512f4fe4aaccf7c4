/*
 * Registers no methods of its own, only the module name.
 */
package com.ixrerex.react

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

/**
 * The SDK's React Native module, known to JavaScript as "Ixrerex".
 */
class IxrerexModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * The name JavaScript uses to find this module among NativeModules.
     */
    override fun getName(): String = "Ixrerex"
}
