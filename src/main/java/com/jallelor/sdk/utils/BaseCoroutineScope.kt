/*
 * Gives subclasses a supervised scope. A failing coroutine is reported to
 * handleCoroutineException, which by default logs it under the subclass's name, and its sibling
 * coroutines keep running.
 */
package com.jallelor.sdk.utils

import com.jallelor.sdk.logging.IPLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * A scope whose coroutines fail one by one into [handleCoroutineException]; [stop] runs [doStop],
 * then cancels them.
 */
abstract class BaseCoroutineScope(dispatcher: CoroutineDispatcher) : StoppableCoroutineScope {
    /**
     * The handler receives only the uncaught failures of launched coroutines; an async failure
     * stays in its Deferred.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + dispatcher +
        CoroutineExceptionHandler { context, throwable -> handleCoroutineException(context, throwable) }

    open fun doStop() {}

    open fun handleCoroutineException(context: CoroutineContext, throwable: Throwable) {
        IPLog.error(ScopeUtils.getTag(this), throwable.toString())
    }

    override fun stop() {
        // doStop runs while the scope is still active. The job is a val and cannot be restarted
        // once cancelled, so the scope can be used only once.
        doStop()
        cancel()
    }
}
