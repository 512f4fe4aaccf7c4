/*
 * Checks that ConfigJsonReader maps the server's config fields, both after the struct round trip
 * the socket applies and from a plain JSONObject without the optional sections.
 */
package com.jallelor.sdk.socket

import com.jallelor.sdk.assurance.ResultEvent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigJsonReaderTest {
    /**
     * Parses into a struct and converts back, so the reader sees values as structToJson produces
     * them rather than as written.
     */
    private fun overTheSocket(json: String) = ProtoJsonConverter.structToJson(ProtoJsonConverter.parseStruct(json))

    @Test
    fun readsTheServersConfigAsItComesOverTheSocket() {
        val config = ConfigJsonReader.read(overTheSocket("""{"mode": "GENUINE_PRESENCE_ASSURANCE", "tc": "1", "tf": "2", "tb": "3",
            "sd": "4", "ev": "5", "su": "6", "sl": "7", "cl": "8", "faceConfig": {"autoCapture": false, "timeout": 30}, "cameraOptions": {"torch": true}}"""))
        assertEquals(ResultEvent.GENUINE_PRESENCE_ASSURANCE, config.mode)
        // The keys tc to cl fill the eight expression fields in order, glareExpr to gazeExpr.
        assertEquals(listOf("1", "2", "3", "4", "5", "6", "7", "8"), config.config.run { listOf(glareExpr, sharpnessExpr, scoreExpr, motionExpr, lightExpr, pulseExpr, faceExpr, gazeExpr) })
        assertEquals(false to 30, config.faceConfig!!.run { isAutoCapture() to timeout() })
        assertEquals(mapOf("torch" to true), config.cameraOptions())

        // With just the eight expression keys, even empty, reading succeeds, and mode and
        // faceConfig come back null.
        val plain = ConfigJsonReader.read(JSONObject("""{"tc": "", "tf": "", "tb": "", "sd": "", "ev": "", "su": "", "sl": "", "cl": ""}"""))
        assertNull(plain.mode)
        assertNull(plain.faceConfig)
    }
}
