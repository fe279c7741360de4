package tasks

/**
 * Helpers for enums kept as their 1-based codes, 0 standing for null.
 */
object EnumHashUtils {

    /**
     * Position of a code in its enum, e.g. 1 gives 0.
     */
    @JvmStatic
    fun ordinal(code: Int): Int = code - 1

    /**
     * Hash of a code, equal for equal codes.
     */
    @JvmStatic
    fun hashOf(code: Int): Int = code.hashCode()
}
