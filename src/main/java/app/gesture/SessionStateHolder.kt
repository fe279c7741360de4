package app.gesture

/**
 * Holds the state of the running session; [ContextProvider] is the one kept by the SDK.
 */
interface SessionStateHolder
