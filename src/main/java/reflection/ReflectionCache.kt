/*
 * Holds one shared, mutable MethodSet of three optional reflected methods, with EMPTY as the
 * all-null set.
 */
package reflection

import java.lang.reflect.Method

object ReflectionCache {

    class MethodSet(
        @JvmField val primary: Method?,
        @JvmField val secondary: Method?,
        @JvmField val tertiary: Method?
    )

    @JvmField
    var cache: MethodSet? = null
    @JvmField
    val EMPTY = MethodSet(null, null, null)
}
