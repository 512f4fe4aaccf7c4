package com.jallelor.sdk.crypto

/** A public key in DER form. */
class PublicKey(val der: ByteArray)
