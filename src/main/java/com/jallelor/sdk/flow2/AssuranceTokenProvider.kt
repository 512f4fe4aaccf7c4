/*
 * Supplies session credentials backed by a signed source: the token is signed once when the object
 * is built, and the public key and signature are exposed as encoded strings. Getters that depend
 * on the session read the state flow's current value on every access, so assurance types and
 * feature flags follow the latest state rather than a snapshot taken at construction. Device
 * assurance values come out null when the signer's key store is UNSUPPORTED.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.assurance.ResultEvent
import com.jallelor.sdk.core.SessionCredentials
import com.jallelor.sdk.core.SessionInfo
import com.jallelor.sdk.crop.SignedSource
import com.jallelor.sdk.crypto.CryptoKeyStore
import com.jallelor.sdk.crypto.KeyStoreException
import com.jallelor.sdk.logging.IPLog
import com.jallelor.sdk.source.Source
import com.jallelor.sdk.support.SourceUtils
import com.jallelor.sdk.utils.NumberUtils
import com.jallelor.sdk.utils.ScopeUtils
import kotlinx.coroutines.flow.StateFlow

class AssuranceTokenProvider(
    token: String,
    settings: ConnectionConfig,
    private val source: Source,
    private val stateFlow: StateFlow<SessionState>,
    private val signer: SignedSource,
    sessionInfo: SessionInfo
) : SessionCredentials {

    private val publicKeyDer = signer.publicKey.der
    /**
     * Signing happens eagerly in the constructor, whatever the key store, so every later signature
     * read returns these same bytes.
     */
    private val signature = signer.sign(token.toByteArray())

    override val token: String = token
    override val settings: ConnectionConfig = settings
    override val sources: Array<String> get() = SourceUtils.getSourceNames(source)

    override val deviceAssuranceInfo: String?
        get() {
            // Encoding failures are logged and turned into null rather than thrown, so callers see
            // the same null as for an unsupported key store.
            return if (signer.keyStore != CryptoKeyStore.UNSUPPORTED) {
                try {
                    NumberUtils.encodeToString(publicKeyDer)
                } catch (e: KeyStoreException) {
                    e.printStackTrace()
                    IPLog.error(ScopeUtils.getTag(this), "Failed to add device assurance info:" + e.message)
                    null
                }
            } else {
                null
            }
        }

    override val deviceAssuranceSignature: String?
        get() {
            return if (signer.keyStore != CryptoKeyStore.UNSUPPORTED) {
                try {
                    NumberUtils.encodeToString(signature)
                } catch (e: KeyStoreException) {
                    e.printStackTrace()
                    IPLog.error(ScopeUtils.getTag(this), "Failed to add device assurance info:" + e.message)
                    null
                }
            } else {
                null
            }
        }

    override val keyId: Int
        get() = signer.keyStore.keyId

    override val sessionInfo: SessionInfo = sessionInfo

    override val assuranceTypes: Array<ResultEvent>
        get() = if (
            stateFlow.value.featureSet.contains(1) ||
            stateFlow.value.featureSet.contains(10)
        ) {
            // Either id 1 or id 10 in the feature set adds liveness; with neither, only genuine
            // presence is reported.
            arrayOf(ResultEvent.GENUINE_PRESENCE_ASSURANCE, ResultEvent.LIVENESS)
        } else {
            arrayOf(ResultEvent.GENUINE_PRESENCE_ASSURANCE)
        }

    // One flag per feature id, in fixed order; 1 when the session's feature set contains it.
    override val featureFlags: IntArray
        get() = IntArray(5) { i ->
            when (i) {
                // Example: a feature set of {10, 9} gives flags [0, 1, 0, 1, 0].
                0 -> if (stateFlow.value.featureSet.contains(1)) 1 else 0
                1 -> if (stateFlow.value.featureSet.contains(10)) 1 else 0
                2 -> if (stateFlow.value.featureSet.contains(4)) 1 else 0
                3 -> if (stateFlow.value.featureSet.contains(9)) 1 else 0
                4 -> if (stateFlow.value.featureSet.contains(11)) 1 else 0

                else -> 0
            }
        }
}
