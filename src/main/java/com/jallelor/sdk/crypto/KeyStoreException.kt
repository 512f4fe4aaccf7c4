package com.jallelor.sdk.crypto

/** The key store failed. */
class KeyStoreException(message: String) : Exception(message)
