/*
 * Writes the face detector name into the owner's summary slot for the FACE_DETECTOR_NAME role,
 * then runs owner.applyDetail("faceDetectorName"). invoke calls create to make a new instance
 * holding the nullable argument, then starts invokeSuspend on it. State 0 writes the summary and
 * hands this instance to applyDetail, and state 1 completes after a resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.flow2

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspend lambda that stores the face detector name (or "N/A") in the owner's
 * summary and then applies the "faceDetectorName" detail.
 */
internal class FaceDetectorNameLambda(
  private val owner: PreviewSession,
  completion: Continuation<*>?,
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<String?, Continuation<Unit>, Any?> {

  public override fun invoke(p1: String?, p2: Continuation<Unit>): Any? =
    (create(p1, p2) as FaceDetectorNameLambda).invokeSuspend(Result.success(Unit))

  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    val instance = FaceDetectorNameLambda(
      owner = owner,
      completion = completion,
    )
    instance.input = value
    return instance
  }

  private var input: Any? = null

  private var state = 0

  override fun invokeSuspend(result: Result<Any?>): Any? {
    when (this.state) {
      0 -> {
        result.getOrThrow()
        // A null name is shown as the text "N/A": for example, null gives "Face detector: N/A" and
        // "X1" gives "Face detector: X1".
        val value = input as String?
        owner.summaryArray()[PreviewSession.PreviewRole.FACE_DETECTOR_NAME.ordinal] = "Face detector: " +
            (value ?: "N/A")
        // Advanced before applyDetail so a later resume enters branch 1 and does not write the
        // summary a second time.
        this.state = 1
        if (owner.applyDetail("faceDetectorName", this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
      }
      // Reached only when applyDetail suspended; rethrows its failure or falls through to return
      // Unit.
      1 -> result.getOrThrow()
      else -> throw kotlin.IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
    return Unit
  }
}
