package events

/**
 * Tracks the events of the session for its uploads.
 */
class EventTracker
