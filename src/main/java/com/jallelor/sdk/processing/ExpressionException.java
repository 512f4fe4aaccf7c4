/*
 * Checked exception that FilterChain.compute throws in place of its internal parse failures, with
 * the message unchanged.
 */
package com.jallelor.sdk.processing;

/** An expression that does not parse. */
public class ExpressionException extends Exception {
    public ExpressionException(String message) {
        super(message);
    }
}
