package config

/**
 * Where the live and new labels sit on a story image. Stored as its 1-based code: 1 top, 2 bottom.
 */
enum class LabelPosition {
    TOP,
    BOTTOM
}

/**
 * Name of a label position code, e.g. 2 gives "BOTTOM".
 */
fun labelPositionName(position: Int): String = LabelPosition.entries[position - 1].name
