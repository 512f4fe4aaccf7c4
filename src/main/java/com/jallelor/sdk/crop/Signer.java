package com.jallelor.sdk.crop;

import com.jallelor.sdk.crypto.PublicKey;

/**
 * Pairs signing of raw bytes with a public key exposed by the same object.
 */
public interface Signer {
    byte[] sign(byte[] data);

    PublicKey getPublicKey();
}
