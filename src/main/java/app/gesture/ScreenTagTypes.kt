package app.gesture

/**
 * How a screen got its name, kept as a 1-based code: 1 from its activity, 2 from its fragment, 3
 * from the app's own tag.
 */
object ScreenTagTypes {
    private val names = arrayOf("ACTIVITY", "FRAGMENT", "USER")

    /**
     * The name of [code], or "null" for 0.
     */
    @JvmStatic
    fun nameOf(code: Int): String = if (code == 0) "null" else names[code - 1]
}
