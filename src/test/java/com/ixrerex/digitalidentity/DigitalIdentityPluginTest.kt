/*
 * Checks that DigitalIdentityPlugin.getScanPart builds a DigitalIdentityScanPart holding the very
 * credential and model it was given. It also checks that any other credential or model type is
 * refused with an IllegalArgumentException whose message names what was wrong.
 */
package com.ixrerex.digitalidentity

import com.ixrerex.core.Controller
import com.ixrerex.core.models.DigitalIdScanPartModel
import com.ixrerex.core.models.ScanPartModel
import com.ixrerex.sdk.credentials.IxrerexCredential
import com.ixrerex.sdk.credentials.IxrerexIDCredential
import com.ixrerex.sdk.interfaces.IxrerexScanPartInterface
import ixrerex.digitalidentity.DigitalIdentityScanPart
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DigitalIdentityPluginTest {
    private val controller = Controller(RuntimeEnvironment.getApplication())
    /**
     * An empty host implementation is enough, since only the argument checks and the stored fields
     * are asserted.
     */
    private val host = object : IxrerexScanPartInterface {}

    @Test
    fun returnsTheScanPartOnlyForAnIdCredentialAndADigitalIdModel() {
        val credential = IxrerexIDCredential()
        val model = DigitalIdScanPartModel()
        val part = DigitalIdentityPlugin().getScanPart(controller, credential, model, host) as DigitalIdentityScanPart
        assertSame(credential, part.credential)
        assertSame(model, part.scanPartModel)

        // Both arguments are wrong here, yet the message names the credential, so the credential
        // is checked first.
        val wrongCredential = assertThrows(IllegalArgumentException::class.java) {
            DigitalIdentityPlugin().getScanPart(controller, object : IxrerexCredential {}, object : ScanPartModel {}, host)
        }
        assertTrue(wrongCredential.message!!.startsWith("Wrong credential!"))
        // With a valid credential, the wrong model type is what gets reported.
        val wrongModel = assertThrows(IllegalArgumentException::class.java) {
            DigitalIdentityPlugin().getScanPart(controller, credential, object : ScanPartModel {}, host)
        }
        assertTrue(wrongModel.message!!.startsWith("Wrong scan-part model!"))
    }
}
