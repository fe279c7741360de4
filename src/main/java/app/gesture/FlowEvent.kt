package app.gesture

/**
 * A step in the flow of screens: its [type] (30 for a screen shown), the screen [name] and whether
 * the app tagged it itself.
 */
class FlowEvent(@JvmField val type: Int, @JvmField val name: String?, @JvmField val userTagged: Boolean)
