package queue

/**
 * The session events waiting to be sent.
 */
class EventQueue
