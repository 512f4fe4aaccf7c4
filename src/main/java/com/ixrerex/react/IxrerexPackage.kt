/*
 * Gives React Native a single native module built on the application context it passes in, and
 * adds no native UI components.
 */
package com.ixrerex.react

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

/**
 * [IxrerexPackage] initializes and registers [IxrerexModule].
 */

class IxrerexPackage : ReactPackage {
    /**
     * React Native calls this to expose IxrerexModule to JavaScript.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // Each call builds a fresh module instance tied to the context passed in.
        return listOf(
            IxrerexModule(reactContext)
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        // An empty list means this package adds no native view types.
        return emptyList()
    }
}
