/*
 * Robolectric tests for three session parts: the sensor sampler, the assurance token provider, and
 * session registration with flow reset. The sampler test drives accelerometer events through a
 * shadow SensorManager into a replaying shared flow and reads them back in timestamp windows. The
 * token test verifies an ECDSA signature with the public key the provider exposes, and shows that
 * flags follow the state flow. KeyStoreManager.supported and SessionRegistry are shared globals
 * that these tests also touch.
 */
package com.jallelor.sdk.flow2

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.SessionRegistry
import com.jallelor.sdk.assurance.ResultEvent
import com.jallelor.sdk.core.SessionInfo
import com.jallelor.sdk.crypto.KeyStoreManager
import com.jallelor.sdk.source.Source
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class SessionPartsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun samplesComeBackForTheTimesAsked() = runBlocking {
        val manager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(manager).addSensor(accelerometer)
        val readings = MutableSharedFlow<SensorReading>(replay = 16)
        val ticker = MutableStateFlow(0L)
        val source = MotionSensorSource(app, readings, ticker, this)
        val sampler = SensorSampler(source, readings, ticker)
        sampler.saveTimestamp(100, 1)
        // The source is given this runBlocking scope, so it may register only once this coroutine
        // suspends; delaying until the shadow reports the listener keeps the events below from
        // reaching no listener at all.
        while (!shadowOf(manager).hasListener(source)) delay(10)
        assertEquals(50_000L, ticker.value)
        for (t in listOf(1000L, 1050, 1101, 1150, 1300, 1420)) {
            shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(FloatArray(3)).setTimestamp(t).build())
        }
        // The pause lets coroutines in this scope take in the sent events before the sampler is
        // asked for them.
        delay(500)
        // Of the events before 1200, two spans come back: 1000 to 1050 and 1101 to 1150. Asking
        // again with the same bound gives nothing, and asking with 1400 gives only the span
        // starting at 1300, as 1420 lies past that bound.
        assertEquals(listOf(1000L to 1050L, 1101L to 1150L), sampler.loadEvents(1200).map { it.start to it.end })
        assertEquals(listOf<SensorSample>(), sampler.loadEvents(1200))
        assertEquals(listOf(1300L), sampler.loadEvents(1400).map { it.start })
        sampler.stop()
        assertTrue(!shadowOf(manager).hasListener(source))
    }

    @Test
    fun theTokenIsSignedWithTheKeyGiven() {
        val state = MutableStateFlow(SessionState(setOf(10, 9)))
        val provider = AssuranceTokenProvider("tok-1", ConnectionConfig(), Source(listOf("camera")), state, KeyStoreSigner(app), SessionInfo())
        // deviceAssuranceInfo is a Base64 X.509 EC public key, and deviceAssuranceSignature is a
        // Base64 SHA256withECDSA signature over the token's bytes.
        val key = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(provider.deviceAssuranceInfo)))
        val verifier = Signature.getInstance("SHA256withECDSA").apply { initVerify(key); update("tok-1".toByteArray()) }
        assertTrue(verifier.verify(Base64.getDecoder().decode(provider.deviceAssuranceSignature)))
        assertArrayEquals(intArrayOf(0, 1, 0, 1, 0), provider.featureFlags)
        assertArrayEquals(arrayOf(ResultEvent.GENUINE_PRESENCE_ASSURANCE, ResultEvent.LIVENESS), provider.assuranceTypes)
        // Flags and assurance types are read from the state flow on each access, so replacing its
        // value alone changes both.
        state.value = SessionState(setOf(4, 11))
        assertArrayEquals(intArrayOf(0, 0, 1, 0, 1), provider.featureFlags)
        assertArrayEquals(arrayOf(ResultEvent.GENUINE_PRESENCE_ASSURANCE), provider.assuranceTypes)

        // The global flag is restored right after construction, before any assertion can fail and
        // leave it off for other tests; unsupported keys give null info, a null signature and key
        // id 0.
        KeyStoreManager.supported = false
        val unsupported = AssuranceTokenProvider("tok-1", ConnectionConfig(), Source(listOf()), state, KeyStoreSigner(app), SessionInfo())
        KeyStoreManager.supported = true
        assertNull(unsupported.deviceAssuranceInfo)
        assertNull(unsupported.deviceAssuranceSignature)
        assertEquals(0, unsupported.keyId)
    }

    @Test
    fun sessionsRegisterAndResetClearsTheStartEvents() = runBlocking {
        val session = SessionImpl("tok-2", JalleLorState.Connected)
        assertSame(session, SessionRegistry.get(session.uuid)!!.session)
        val flows = SessionFlows(MutableStateFlow(null))
        // Started undispatched on Unconfined, the collector is already waiting on startEvents
        // before reset runs.
        val start = async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { flows.startEvents.first() }
        flows.reset()
        assertNull(start.await())
    }
}
