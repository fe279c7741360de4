package display

/**
 * Maps the ordinal of a story text alignment (center, left, right) to its case: 1 for start, 2
 * for end and 0 for centered.
 */
object TextAlignmentMap {
    @JvmField
    val a = intArrayOf(0, 1, 2)
}
