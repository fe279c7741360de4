package review

import w1.n1_2

class StateStringSetter(
    val state: n1_2<String>,
) : Function1<String, Unit> {
    /**
     * Each call overwrites the state, and an empty string is stored as is.
     */
    override fun invoke(p1: String) {
        state.value = p1
    }
}
