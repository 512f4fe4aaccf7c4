/*
 * Runs SocketTransport against a local FaceServer. The callback turns each event into a string on
 * a blocking queue, and next() waits for the next string in order. The tests cover acks counting
 * up for each sent frame, a close started by the server, a port where nothing listens, and
 * certificate pinning over TLS with a trust store built for the test.
 */
package com.jallelor.sdk.api

import com.jallelor.sdk.flow2.ConnectionConfig.ClientSettings
import com.jallelor.sdk.network.model.proto.AckMessageOuterClass.AckMessage
import com.jallelor.sdk.socket.ProtoJsonConverter
import jallelor.FaceServer
import okhttp3.CertificatePinner
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.ServerSocket
import java.security.KeyStore
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SocketTransportTest {
    private val events = LinkedBlockingQueue<String>()
    private val callback = object : FrameSink.FrameCallback {
        override fun onStart() { events.add("open") }
        override fun onStop() { events.add("closed") }
        override fun onMessage(message: ByteArray) {
            // Each ack is logged with its attempt and the payload's "received" count, so the order
            // of acks can be compared as text.
            val ack = AckMessage.parseFrom(message)
            events.add("ack ${ack.attempt} " + ProtoJsonConverter.structToJson(ack.payload.structValue).getLong("received"))
        }
        override fun reportWarning(text: String) { events.add("warning $text") }
        override fun reportError(errorTitleMessage: String) { events.add("error $errorTitleMessage") }
    }

    /**
     * Returns null after ten seconds, so an event that never comes fails the assertion instead of
     * hanging.
     */
    private fun next() = events.poll(10, TimeUnit.SECONDS)

    /**
     * Every pin string becomes a ClientSettings certificate that the transport checks against the
     * server.
     */
    private fun connect(url: String, vararg pins: String) =
        SocketTransport(url, RuntimeEnvironment.getApplication(), ClientSettings(pins.map { ClientSettings.Certificate(it) }, 5))
            .also { it.connect(callback) }

    @Test
    fun framesAreAckedWithRisingCountsUntilTheClientCloses() {
        FaceServer(null).use {
            val transport = connect(System.getProperty("jallelor.server.url"))
            assertEquals("open", next())
            assertTrue(transport.isOpen())
            repeat(3) { transport.sendFrame(byteArrayOf(it.toByte())) }
            // Each frame is acked with attempt 1 and a count that rises from 1 to 3.
            assertEquals(listOf("ack 1 1", "ack 1 2", "ack 1 3"), List(3) { next() })
            transport.close("done")
            assertFalse(transport.isOpen())
        }
    }

    @Test
    fun aCloseFromTheServerReachesTheCallbacks() {
        // This property makes the server close after two frames, sending a warning with the frame
        // count.
        System.setProperty("jallelor.server.frames", "2")
        try {
            FaceServer(null).use {
                val transport = connect(it.url)
                repeat(2) { transport.sendFrame(ByteArray(4)) }
                assertEquals(listOf("open", "ack 1 1", "ack 1 2", "warning Received 2 frames"), List(4) { next() })
                // The session answers the server's close with its own, which ends the socket.
                transport.close("closing")
                assertEquals("closed", next())
            }
        } finally {
            System.clearProperty("jallelor.server.frames")
        }
    }

    @Test
    fun aPortWhereNothingListensReachesReportError() {
        // Binding to port 0 and closing at once yields a local port that nothing listens on.
        val port = ServerSocket(0).use { it.localPort }
        connect("ws://localhost:$port/")
        assertTrue(next()!!.startsWith("error "))
    }

    @Test
    fun fingerprintsThatDoNotMatchTheServersCertificateAreRefused() {
        // A certificate for localhost is placed in a PKCS12 file, which becomes the JVM's default
        // trust store. The TLS handshake then succeeds, and only the pins decide whether the
        // connection opens.
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        val trustStore = File.createTempFile("trust", ".p12")
        KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("server", certificate.certificate)
            trustStore.outputStream().use { out -> store(out, "secret".toCharArray()) }
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "secret")
        try {
            val tls = HandshakeCertificates.Builder().heldCertificate(certificate).build()
            FaceServer(tls.sslSocketFactory()).use {
                // A pin taken from an unrelated certificate should fail with a pinning error.
                val otherPin = CertificatePinner.pin(HeldCertificate.Builder().build().certificate)
                connect(it.url, otherPin)
                assertTrue(next()!!.startsWith("error Certificate pinning failure!"))
                connect(it.url, CertificatePinner.pin(certificate.certificate))
                assertEquals("open", next())
            }
        } finally {
            // The trust store properties are cleared even on failure, so later tests use the
            // default trust again.
            System.clearProperty("javax.net.ssl.trustStore")
            System.clearProperty("javax.net.ssl.trustStorePassword")
        }
    }
}
