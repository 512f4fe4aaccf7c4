/*
 * Accepts a CheckHandler of any type; setting it may throw.
 */
package ixrerex.core;

import com.ixrerex.core.handler.CheckHandler;

public interface CheckHandlerHolder {
    void setCheckHandler(CheckHandler<?> checkHandler) throws Exception;
}
