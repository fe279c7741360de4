package app.gesture

/**
 * The session settings last received.
 */
class ConfigStore
