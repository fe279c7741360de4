package text

/**
 * Names of the story text alignment codes: 1 center, 2 left, 3 right.
 */
private val TEXT_ALIGN_NAMES = arrayOf("CENTER", "LEFT", "RIGHT")

fun textAlignName(align: Int): String = TEXT_ALIGN_NAMES[align - 1]
