package events

/**
 * The session's events and what they are sent with.
 */
interface EventRepository
