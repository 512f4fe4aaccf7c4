package com.jallelor.sdk.collect

import com.jallelor.sdk.collect.SessionController.AbortReason
import com.jallelor.sdk.collect.SessionController.Event
import com.jallelor.sdk.collect.SessionController.State
import com.tinder.StateMachine

internal object ConfigureGraph : Function1<StateMachine.GraphBuilder<State, Event, AbortReason>.StateDefinitionBuilder<State.Idle>, Unit> {
    //region state and setup
    // Running counters; the parity of each update decides whether a call is aborted.
    private var bitState = 0
    private var bitResult = 1

    init {
        // (x or 57) shl 1 minus (x xor 57) equals x + 57. With bitState at 0 this gives 57, which
        // is odd, so init completes.
        val bg = (((bitState or 57) shl 1) - (bitState xor 57))
        this.bitResult = bg % 128
        if (bg % 2 == 0) {
            throw NullPointerException()
        }
    }

    public override fun invoke(builder2: StateMachine.GraphBuilder<State, Event, AbortReason>.StateDefinitionBuilder<State.Idle>) {
        // bitState is never assigned in this object, so sc is always 85 and only the else branch
        // runs.
        val sc = bitState + 85
        bitResult = sc % 128
        if (sc % 2 == 0) {
            configure(builder2)
            val i = 48 / 0
        } else {
            configure(builder2)
        }
    }

    //region main method
    /**
     * Registers the transitions out of [State.Idle]: [Event.ScreenStarted] moves to [State.InProgress],
     * while [Event.Canceled] and [Event.EventAction] end in [State.Finished].
     */
    fun configure(builder: StateMachine.GraphBuilder<State, Event, AbortReason>.StateDefinitionBuilder<State.Idle>) {
        with(builder) {
            on<Event.ScreenStarted>(IdleStartedTransition(builder))
            on<Event.Canceled>(IdleCanceledTransition(builder))
            on<Event.EventAction>(IdleEventActionTransition(builder))

            // This also reduces to bitState + 83 = 83, which is odd. The return only exits after
            // all three handlers are registered.
            val ce = ((bitState xor 83) + ((bitState and 83) shl 1))
            bitResult = ce % 128
            if (ce % 2 != 0) {
                return
            }
        }

    }
}
