/*
 * A CheckHandlerHolder that can also be told to reject.
 */
package ixrerex.core;

public interface RejectableCheckHandler extends CheckHandlerHolder {

    void reject();
}
