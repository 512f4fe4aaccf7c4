/*
 * Writes "Encoder: <value>" into the owner's summary slot for the ENCODER role, then runs
 * owner.applyDetail("encoderType"). invoke calls create to make a new instance holding the
 * argument in input, then starts invokeSuspend on it. State 0 writes the summary and passes this
 * instance to applyDetail as its continuation, and state 1 handles the resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.flow2

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspend lambda that stores the encoder type in the owner's summary and then
 * applies the "encoderType" detail.
 */
internal class EncoderTypeLambda(
  private val owner: PreviewSession,
  completion: Continuation<*>?,
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<String, Continuation<Unit>, Any?> {

  public override fun invoke(p1: String, p2: Continuation<Unit>): Any? = (create(p1,
      p2) as EncoderTypeLambda).invokeSuspend(Result.success(Unit))

  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    val instance = EncoderTypeLambda(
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
        val value = input as String?
        owner.summaryArray()[PreviewSession.PreviewRole.ENCODER.ordinal] = "Encoder: $value"
        // Set before the call so that a resume after applyDetail suspends goes to branch 1 instead
        // of writing the summary again.
        this.state = 1
        if (owner.applyDetail("encoderType", this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
      }
      // Resume path: rethrows any failure from applyDetail, otherwise falls through to return
      // Unit.
      1 -> result.getOrThrow()
      else -> throw kotlin.IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
    return Unit
  }
}
