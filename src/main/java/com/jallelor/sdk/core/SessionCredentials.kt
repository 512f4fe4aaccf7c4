/*
 * Declares what a session presents to the server: its token, connection settings, device assurance
 * and the kinds of assessment it asks for.
 */
package com.jallelor.sdk.core

import com.jallelor.sdk.assurance.ResultEvent
import com.jallelor.sdk.flow2.ConnectionConfig

/** The session's credentials for the server: its token, settings and device assurance. */
interface SessionCredentials {
    val token: String
    val settings: ConnectionConfig
    val sources: Array<String>
    val deviceAssuranceInfo: String?
    val deviceAssuranceSignature: String?
    val keyId: Int
    val sessionInfo: SessionInfo
    /**
     * The kinds of assessment asked for, of the same ResultEvent type as ConfigProvider's mode.
     */
    val assuranceTypes: Array<ResultEvent>
    val featureFlags: IntArray
}
