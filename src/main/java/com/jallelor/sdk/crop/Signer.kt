/*
 * sign maps bytes to bytes, and publicKey hands out the key as a DER-form PublicKey.
 */
package com.jallelor.sdk.crop

import com.jallelor.sdk.crypto.PublicKey

/**
 * Pairs signing of raw bytes with a public key exposed by the same object.
 */
interface Signer {
    fun sign(data: ByteArray): ByteArray

    val publicKey: PublicKey
}
