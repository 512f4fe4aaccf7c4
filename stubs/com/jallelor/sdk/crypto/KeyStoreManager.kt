package com.jallelor.sdk.crypto

import android.content.Context
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature
import java.security.spec.ECGenParameterSpec

/**
 * Stand-in for the Android Keystore, which Robolectric lacks: the session's signing key is a
 * software EC P-256 key pair made once per process, and signatures are SHA256withECDSA. A device
 * without a key store ([supported] false) gives no key store, the path on which no assurance data
 * is sent.
 */
class KeyStoreManager private constructor() {
    val keyStore: CryptoKeyStore? get() = if (supported) CryptoKeyStore.SOFTWARE else null

    fun loadPublicKey() = PublicKey(keyPair.public.encoded)

    fun sign(data: ByteArray): ByteArray =
        Signature.getInstance("SHA256withECDSA").run { initSign(keyPair.private); update(data); sign() }

    companion object {
        /** Whether the device has a key store; only a test or the launcher sets it. */
        @JvmStatic
        var supported = true

        private val keyPair: KeyPair by lazy {
            KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
        }

        @JvmStatic
        @Throws(KeyStoreException::class)
        fun getInstance(context: Context) = KeyStoreManager()
    }
}
