/*
 * Groups the session's option types: camera facing, the connection's pins and timeout, and the
 * capture's preview filter.
 */
package com.jallelor.sdk.flow2

/** The SDK's session options. */
class ConnectionConfig {
    /** The camera options: which way the camera faces. */
    class Config(val facing: Facing)

    /**
     * Config takes one of these, with no default.
     */
    enum class Facing { FRONT, BACK }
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
    class CaptureOptions(val filter: Filter, val exteriorEffectsDisabled: Boolean)

    /** The effect drawn over the preview. */
    sealed class Filter {
        /**
         * None draws nothing; Custom names a FilterType, of which BLUR is the only value.
         */
        object None : Filter()
        data class Custom(val type: FilterType) : Filter()
    }

    enum class FilterType { BLUR }
}
