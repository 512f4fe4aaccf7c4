package com.jallelor.sdk.encoder

/** One output of the encoder: the codec's configuration, or an encoded frame. */
class EncoderOutput(val isCodecConfig: Boolean, val bytes: ByteArray)
