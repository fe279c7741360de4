package config

/**
 * Where a story title sits: below the story image or over it. Stored as its 1-based code.
 */
enum class TitleAlign {
    BELOW_IMAGE,
    OVER_IMAGE
}

/**
 * Name of a story text position code, e.g. 1 gives "BELOW_IMAGE".
 */
fun textPositionName(position: Int): String = TitleAlign.entries[position - 1].name
