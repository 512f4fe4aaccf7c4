// SuspendLambda and Result.throwOnFailure are internal to the Kotlin stdlib; this class extends and calls them directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.FaceEvents
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * A two-argument suspend lambda over a CoroutineScope that sets the capture preview's inner blur
 * from the progress state; its body finishes without suspending and returns Unit.
 */
internal class BlurProgressCollector(
    private val view: CaptureController,
    private val progress: FaceEvents.ProgressState,
    completion: Continuation<*>?
) : SuspendLambda(2, completion as Continuation<Any?>?),
    Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * Both counters live in the companion, so every instance reads and overwrites the same pair;
     * each method derives one from the other.
     */
    companion object {
        private var guardCounter: Int = 0
        private var guardSeed: Int = 1
    }

    private fun startBlur(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val seed: Int = guardSeed
        val mixed: Int = (seed xor 6) + ((seed and 6) shl 1) - 1
        guardCounter = mixed % 128
        val parity: Int = mixed % 2
        // Builds a fresh instance bound to this one's view and progress and runs its body at once
        // with a successful Unit result, so no suspension happens here.
        val result: Any? = (create(scope, completion) as BlurProgressCollector).invokeSuspend(Result.success(Unit))
        // An odd parity reaches an integer division by zero, which throws ArithmeticException; the
        // same pattern recurs in the other methods.
        if (parity != 0) {
            val trap: Int = 24 / 0
        }

        return result
    }

    override operator fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        val counter: Int = guardCounter
        val flipped: Int = counter xor 0x47
        val mixed: Int = (((counter and 0x47) or flipped) shl 1) - flipped
        guardSeed = mixed % 128
        val parity: Int = mixed % 2
        val result: Any? = startBlur(p1, p2)
        val seed: Int = guardSeed
        val low: Int = seed and 0xf
        val high: Int = (seed or 0xf) and low.inv()
        val shifted: Int = low shl 1
        val sum: Int = (high and shifted) + (high or shifted)
        guardCounter = sum % 128
        if (sum % 2 != 0) {
            val trap: Int = 99 / 0
        }

        return result
    }

    /**
     * The incoming value is ignored; only view, progress and the new completion carry over to the
     * copy.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val created = BlurProgressCollector(view, progress, completion)
        val seed: Int = guardSeed
        val low: Int = seed and 0x51
        val high: Int = -(-((seed xor 0x51) or low))
        val mixed: Int = (low xor high) + ((high and low) shl 1)
        guardCounter = mixed % 128
        if (mixed % 2 != 0) {
            val trap: Int = 3 / 0
        }

        return created
    }

    public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val counter: Int = guardCounter
        val doubled: Int = (counter or 5) shl 1
        val negated: Int = -((counter.inv() and 5) or (counter and 5.inv()))
        val mixed: Int = (doubled and negated) + (negated or doubled)
        guardSeed = mixed % 128
        // Both branches evaluate COROUTINE_SUSPENDED and discard it, so this method never returns
        // that marker.
        if (mixed % 2 == 0) {
            COROUTINE_SUSPENDED
        } else {
            COROUTINE_SUSPENDED
        }
        // Rethrows a failed result before the preview is touched.
        `$result`.throwOnFailure()
        // Blur is the inverse of progress: a value of 0.25 gives 0.75, and a value of 1 gives 0.
        view.preview.setInnerBlurProgress(1.0f - progress.value.toFloat())
        val seed: Int = guardSeed
        val next: Int = ((seed and 0x61.inv()) or (seed.inv() and 0x61)) + ((seed and 0x61) shl 1)
        guardCounter = next % 128
        val parity: Int = next % 2
        return Unit
    }
}
