package title

/**
 * Names of the widget title alignment codes: 1 left, 2 right, 3 center.
 */
private val TITLE_ALIGN_NAMES = arrayOf("LEFT", "RIGHT", "CENTER")

fun titleAlignName(align: Int): String = TITLE_ALIGN_NAMES[align - 1]
