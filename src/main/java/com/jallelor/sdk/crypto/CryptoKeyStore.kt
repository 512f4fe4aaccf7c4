package com.jallelor.sdk.crypto

/** Where the device keeps the session's signing key. */
enum class CryptoKeyStore(val keyId: Int) { UNSUPPORTED(0), SOFTWARE(1) }
