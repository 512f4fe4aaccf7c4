/*
 * Base download progress listener that forwards each event to an optional parent, so listeners
 * form a chain that ends at one with no parent. The event methods are Kotlin suspend functions
 * seen from Java: each takes a Continuation and returns either COROUTINE_SUSPENDED or a result. A
 * listener with no parent swallows events, returns Unit and reports no rate limit.
 */
package ixrerex.core;

import com.ixrerex.core.network.DownloadTask;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class ChainedProgressListener implements DownloadTask.ProgressListener<Boolean> {

    public final ChainedProgressListener parent;

    public ChainedProgressListener(ChainedProgressListener chainedProgressListener) {
        this.parent = chainedProgressListener;
    }

    public ChainedProgressListener() {
        this(null);
    }

    /**
     * Delegates up the chain, so the answer comes from the nearest ancestor that overrides this
     * method, or false if none does.
     */
    @Override
    public boolean isRateLimitExceeded() {
        return parent != null ? parent.isRateLimitExceeded() : false;
    }

    @Override
    public Object onProgressUpdate(float value, Continuation<? super Unit> continuation) {
        Object result;
        if (parent != null) {
            result = parent.onProgressUpdate(value, continuation);
            // A suspension passes through untouched so that the caller suspends too; any other
            // result from the parent is replaced by Unit.
            if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                result = Unit.INSTANCE;
            }
        } else {
            result = Unit.INSTANCE;
        }
        return result;
    }

    @Override
    public Object onProgressDone(Boolean isCancelled, Continuation<? super Unit> continuation) {
        Object result;
        if (parent != null) {
            result = parent.onProgressDone(isCancelled, continuation);
            if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                result = Unit.INSTANCE;
            }
        } else {
            result = Unit.INSTANCE;
        }
        return result;
    }

    /**
     * The exception is only handed up the chain and is never thrown here.
     */
    @Override
    public Object onProgressException(Exception e, Continuation<? super Unit> continuation) {
        Object result;
        if (parent != null) {
            result = parent.onProgressException(e, continuation);
            if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                result = Unit.INSTANCE;
            }
        } else {
            result = Unit.INSTANCE;
        }
        return result;
    }
}
