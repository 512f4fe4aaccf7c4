/*
 * Builds a WebSocketClient whose OkHttp client has the settings' connect timeout and, when the
 * settings list any certificates, a certificate pinner. The certificate fingerprints decide the
 * path: with none, a plain builder is used; otherwise the URL is reduced to its bare host (no
 * scheme, path or port) and passed with the fingerprints to RequestFactory.configure, whose result
 * becomes the pinner. The same URL string is also the request target.
 */
package com.jallelor.sdk.socket

import android.content.Context
import com.jallelor.sdk.flow2.ConnectionConfig.ClientSettings
import com.jallelor.sdk.network.RequestFactory
import com.jallelor.sdk.websocket.WebSocketClient
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

internal object WebSocketClientFactory {

    private fun createClientBuilder(
        host: String,
        hosts: Set<String>,
    ): OkHttpClient.Builder {
        val urlWithoutSchema = HostExtractor.extractHost(url = host)
        val params = RequestFactory.RequestParams(urlWithoutSchema, hosts)
        return OkHttpClient.Builder().certificatePinner(
            RequestFactory.configure(params)
        )
    }

    /**
     * The fingerprints are collected into a set, so duplicates collapse, and an empty set means no
     * pinner is installed.
     */
    private fun buildClient(host: String, settings: ClientSettings) = settings
        .certificates()
        .map { it.fingerprint() }
        .toSet()
        .let { hosts ->
            when {
                hosts.isNotEmpty() -> createClientBuilder(host, hosts)
                else -> OkHttpClient.Builder()
            }
        }

    private fun buildRequest(url: String) = Request.Builder()
        .url(url)
        .build()

    fun create(host: String, context: Context, settings: ClientSettings) = WebSocketClient(
        client = buildClient(host, settings)
            .connectTimeout(settings.timeoutSeconds(), TimeUnit.SECONDS)
            .build(),
        request = buildRequest(host),
    )
}
