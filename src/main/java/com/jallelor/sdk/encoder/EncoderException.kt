package com.jallelor.sdk.encoder

/** The encoder refused a frame. */
class EncoderException(message: String) : Exception(message)
