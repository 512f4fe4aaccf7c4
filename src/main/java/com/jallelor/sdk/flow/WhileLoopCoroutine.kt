package com.jallelor.sdk.flow

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body started by [CaptureController]: runs the owner's suspending work in [scope].
 */
internal suspend fun WhileLoopCoroutine(
    owner: CaptureController,
    scope: CoroutineScope,
) {
    // Delegates all work to the owner, bound to the given scope.
    owner.runInScope(scope)
}
