package com.jallelor.sdk.input

/** The state of the session's input, which a combiner of the session waits for. */
class InputState
