/*
 * Builds an OkHttp CertificatePinner for one host, spreading the whole pin set into a single add
 * call.
 */
package com.jallelor.sdk.network

import okhttp3.CertificatePinner

/** Pins a host to the certificate fingerprints ("sha256/...") that the settings give. */
internal object RequestFactory {
    class RequestParams(val host: String, val pins: Set<String>)

    fun configure(params: RequestParams): CertificatePinner =
        CertificatePinner.Builder().add(params.host, *params.pins.toTypedArray()).build()
}
