/*
 * A signer that is also a stoppable scope and names the CryptoKeyStore, SOFTWARE or UNSUPPORTED,
 * that holds its key.
 */
package com.jallelor.sdk.crop

import com.jallelor.sdk.crypto.CryptoKeyStore
import com.jallelor.sdk.utils.StoppableCoroutineScope

/**
 * Implementers must supply signing, the stoppable scope and a CryptoKeyStore together.
 */
interface SignedSource : Signer, StoppableCoroutineScope {
    val keyStore: CryptoKeyStore
}
