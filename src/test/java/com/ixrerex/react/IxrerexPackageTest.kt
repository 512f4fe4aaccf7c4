/*
 * Checks that IxrerexPackage gives React Native exactly one native module, named "Ixrerex" and of
 * class IxrerexModule, and no view managers.
 */
package com.ixrerex.react

import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IxrerexPackageTest {

    @Test
    fun exposesTheModuleAndNoViewManagers() {
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        val modules = IxrerexPackage().createNativeModules(context)
        assertEquals(listOf("Ixrerex"), modules.map { it.name })
        assertEquals(IxrerexModule::class.java, modules[0].javaClass)
        assertEquals(0, IxrerexPackage().createViewManagers(context).size)
    }
}
