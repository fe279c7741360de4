package reflection

/**
 * Tells whether a class is in the app.
 */
object ClassChecker {
    @JvmStatic
    fun isPresent(className: String): Boolean =
        try {
            Class.forName(className, false, ClassChecker::class.java.classLoader)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
}
