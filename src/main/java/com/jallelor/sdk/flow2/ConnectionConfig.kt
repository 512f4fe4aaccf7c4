package com.jallelor.sdk.flow2

/** The SDK's session options. */
class ConnectionConfig {
    /** The connection's options: the server certificates' fingerprints to pin, and its timeout. */
    class ClientSettings(private val certificates: List<Certificate>, private val timeoutSeconds: Long) {
        fun certificates() = certificates
        fun timeoutSeconds() = timeoutSeconds

        /** An OkHttp pin, "sha256/" and the base64 of the certificate's public key's SHA-256. */
        class Certificate(private val fingerprint: String) {
            fun fingerprint() = fingerprint
        }
    }

    /** The options that decide how the capture is processed. */
    class ResultStatus
}
