package com.jallelor.sdk.encoder

/** The codec of an encoded chunk. */
enum class EncoderType { AVC, HEVC }
