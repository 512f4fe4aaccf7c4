// Stand-in for the state machine of com.tinder.statemachine:statemachine, which no registry here
// serves: a small working state machine written from this project's callers, with only the
// members they call.
package com.tinder

class StateMachine<STATE : Any, EVENT : Any, SIDE_EFFECT : Any> private constructor(
    private val graph: Graph<STATE, EVENT, SIDE_EFFECT>
) {
    @Volatile
    var state: STATE = graph.initialState
        private set

    /** Runs the first matching handler of the current state; every listener sees the result. */
    fun transition(event: EVENT): Transition<STATE, EVENT, SIDE_EFFECT> {
        val transition = synchronized(this) {
            val from = state
            val to = graph.states.firstOrNull { it.first.matches(from) }?.second?.transitions
                ?.firstOrNull { it.first.matches(event) }?.second?.invoke(from, event)
            if (to == null) Transition.Invalid(from, event)
            else Transition.Valid(from, event, to.toState, to.sideEffect).also { state = to.toState }
        }
        graph.listeners.forEach { it(transition) }
        return transition
    }

    sealed class Transition<out STATE : Any, out EVENT : Any, out SIDE_EFFECT : Any> {
        abstract val fromState: STATE
        abstract val event: EVENT

        data class Valid<out STATE : Any, out EVENT : Any, out SIDE_EFFECT : Any>(
            override val fromState: STATE,
            override val event: EVENT,
            val toState: STATE,
            val sideEffect: SIDE_EFFECT?
        ) : Transition<STATE, EVENT, SIDE_EFFECT>()

        data class Invalid<out STATE : Any, out EVENT : Any, out SIDE_EFFECT : Any>(
            override val fromState: STATE,
            override val event: EVENT
        ) : Transition<STATE, EVENT, SIDE_EFFECT>()
    }

    class Graph<STATE : Any, EVENT : Any, SIDE_EFFECT : Any> internal constructor(
        internal val initialState: STATE,
        internal val states: List<Pair<Matcher<STATE, *>, State<STATE, EVENT, SIDE_EFFECT>>>,
        internal val listeners: List<(Transition<STATE, EVENT, SIDE_EFFECT>) -> Unit>
    ) {
        class State<STATE : Any, EVENT : Any, SIDE_EFFECT : Any> internal constructor(
            internal val transitions: List<Pair<Matcher<EVENT, *>, (STATE, EVENT) -> TransitionTo<STATE, SIDE_EFFECT>>>
        ) {
            data class TransitionTo<out STATE : Any, out SIDE_EFFECT : Any> internal constructor(
                val toState: STATE,
                val sideEffect: SIDE_EFFECT?
            )
        }
    }

    /** Matches every instance of one class. */
    class Matcher<T : Any, out R : T> private constructor(private val clazz: Class<R>) {
        internal fun matches(value: Any) = clazz.isInstance(value)

        companion object {
            fun <T : Any, R : T> any(clazz: Class<R>): Matcher<T, R> = Matcher(clazz)
        }
    }

    class GraphBuilder<STATE : Any, EVENT : Any, SIDE_EFFECT : Any> {
        private var initialState: STATE? = null
        private val states = ArrayList<Pair<Matcher<STATE, *>, Graph.State<STATE, EVENT, SIDE_EFFECT>>>()
        private val listeners = ArrayList<(Transition<STATE, EVENT, SIDE_EFFECT>) -> Unit>()

        fun initialState(initialState: STATE) {
            this.initialState = initialState
        }

        inline fun <reified S : STATE> state(noinline init: StateDefinitionBuilder<S>.() -> Unit) =
            addState(Matcher.any(S::class.java), init)

        @PublishedApi
        internal fun <S : STATE> addState(matcher: Matcher<STATE, S>, init: StateDefinitionBuilder<S>.() -> Unit) {
            states += matcher to StateDefinitionBuilder<S>().apply(init).build()
        }

        fun onTransition(listener: (Transition<STATE, EVENT, SIDE_EFFECT>) -> Unit) {
            listeners += listener
        }

        internal fun build() = Graph(requireNotNull(initialState), states.toList(), listeners.toList())

        inner class StateDefinitionBuilder<S : STATE> {
            private val transitions =
                ArrayList<Pair<Matcher<EVENT, *>, (STATE, EVENT) -> Graph.State.TransitionTo<STATE, SIDE_EFFECT>>>()

            @Suppress("UNCHECKED_CAST")
            fun <E : EVENT> on(
                eventMatcher: Matcher<EVENT, E>,
                createTransitionTo: S.(E) -> Graph.State.TransitionTo<STATE, SIDE_EFFECT>
            ) {
                transitions += eventMatcher to { state: STATE, event: EVENT -> (state as S).createTransitionTo(event as E) }
            }

            inline fun <reified E : EVENT> on(
                noinline createTransitionTo: S.(E) -> Graph.State.TransitionTo<STATE, SIDE_EFFECT>
            ) = on(Matcher.any(E::class.java), createTransitionTo)

            fun S.transitionTo(state: STATE, sideEffect: SIDE_EFFECT? = null) =
                Graph.State.TransitionTo(state, sideEffect)

            fun S.dontTransition(sideEffect: SIDE_EFFECT? = null) = transitionTo(this, sideEffect)

            internal fun build() = Graph.State(transitions.toList())
        }
    }

    companion object {
        fun <STATE : Any, EVENT : Any, SIDE_EFFECT : Any> create(
            init: GraphBuilder<STATE, EVENT, SIDE_EFFECT>.() -> Unit
        ): StateMachine<STATE, EVENT, SIDE_EFFECT> = StateMachine(GraphBuilder<STATE, EVENT, SIDE_EFFECT>().apply(init).build())
    }
}
