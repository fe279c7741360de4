package state

/**
 * How far a screen's request has got, as the screens test it: still running, finished with a
 * result, or failed. The request states of [events.AccountEvents] are these.
 */
interface UiState {
    interface Loading : UiState
    interface Success : UiState
    interface Error : UiState
}
