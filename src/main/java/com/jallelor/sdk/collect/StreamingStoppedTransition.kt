/*
 * Handles StreamStopped while Streaming as a class rather than an inline lambda, so it can hold
 * the state builder that its transition call needs.
 */
package com.jallelor.sdk.collect

import com.tinder.StateMachine

/**
 * The registrar passes in the Streaming state's own builder, so the result belongs to that state's
 * definition.
 */
internal class StreamingStoppedTransition(
    private val builder: StateMachine.GraphBuilder<SessionController.State,
            SessionController.Event, SessionController.AbortReason>.StateDefinitionBuilder<SessionController.State.Streaming>
) : (SessionController.State.Streaming, SessionController.Event.StreamStopped) -> StateMachine.Graph.State.TransitionTo<out SessionController.State, out SessionController.AbortReason> {
    /**
     * invoke is what the machine calls. It only forwards to createTransition, so both give the
     * same result.
     */
    override fun invoke(
        state: SessionController.State.Streaming,
        event: SessionController.Event.StreamStopped
    ) = createTransition(state, event)

    fun createTransition(
        state: SessionController.State.Streaming,
        event: SessionController.Event.StreamStopped
    ) = with(builder) {
        // dontTransition is a member extension of the state builder, hence with(builder). The
        // machine stays in Streaming and reports MarkStreamed as its side effect.
        state.dontTransition(SessionController.AbortReason.MarkStreamed)
    }
}
