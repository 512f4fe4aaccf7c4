package com.jallelor.sdk.processing;

/** An expression that does not parse. */
public class DebugFormatter extends Exception {
    public DebugFormatter(String message) {
        super(message);
    }
}
