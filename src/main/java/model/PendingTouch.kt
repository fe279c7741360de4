package model

/**
 * A touch seen by the window before its gesture was recognised, with what is known about the view
 * under it.
 */
class PendingTouch(val x: Int, val y: Int, val info: Any?)
