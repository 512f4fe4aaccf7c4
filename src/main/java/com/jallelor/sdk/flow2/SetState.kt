package com.jallelor.sdk.flow2

/** A set of values held in a state flow; equal sets notify no one. */
data class SetState(val set: Set<Any?>)
