/*
 * Exposes a KeyStoreManager obtained for the context as a SignedSource. Fetching the manager must
 * come first: a KeyStoreException is logged and rethrown, so construction fails. The key store
 * falls back to UNSUPPORTED when the manager has none.
 */
package com.jallelor.sdk.flow2

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import com.jallelor.sdk.crop.SignedSource
import com.jallelor.sdk.crypto.CryptoKeyStore
import com.jallelor.sdk.crypto.KeyStoreException
import com.jallelor.sdk.crypto.KeyStoreManager
import com.jallelor.sdk.crypto.PublicKey
import com.jallelor.sdk.logging.IPLog
import com.jallelor.sdk.utils.BaseCoroutineScope
import com.jallelor.sdk.utils.ScopeUtils

/**
 * Signs data with the key held by a [KeyStoreManager].
 */
internal class KeyStoreSigner internal constructor(
    private val context: Context,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : SignedSource, BaseCoroutineScope(dispatcher) {
    private val keyStoreManager: KeyStoreManager
    override val keyStore: CryptoKeyStore

    init {
        try {
            keyStoreManager = KeyStoreManager.getInstance(context)
        } catch (e: KeyStoreException) {
            e.printStackTrace()
            IPLog.error(ScopeUtils.getTag(this), "Key Store Manager unavailable: ${e.localizedMessage}")
            throw e
        }
        keyStore = keyStoreManager.keyStore ?: CryptoKeyStore.UNSUPPORTED
    }

    override val publicKey: PublicKey

    /**
     * Kotlin runs init blocks in declaration order, so keyStoreManager is already assigned when
     * the public key loads here.
     */
    init {
        publicKey = keyStoreManager.loadPublicKey()
    }

    /**
     * Signs synchronously on the caller's thread and does not use the coroutine dispatcher.
     */
    override fun sign(data: ByteArray): ByteArray = keyStoreManager.sign(data)
}
