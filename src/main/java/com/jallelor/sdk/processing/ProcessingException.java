/*
 * Unchecked wrapper, so callers need not declare it; the cause carries the failure.
 */
package com.jallelor.sdk.processing;

/** An expression of the exposure model failed. */
public class ProcessingException extends RuntimeException {
    public ProcessingException(Throwable cause) {
        super(cause);
    }
}
