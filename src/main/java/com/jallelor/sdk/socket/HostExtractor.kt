package com.jallelor.sdk.socket

internal object HostExtractor {
    fun extractHost(url: String): String {
        val urlWithoutSchema = url
            .replace("https://", "")
            .replace("wss://", "")

        val firstSlashIndex = urlWithoutSchema.split("/")
        // A pin names the host alone, without the port.
        return firstSlashIndex[0].substringBefore(':')
    }
}
