/*
 * Wraps class lookup, method lookup and invocation so that failures come back as null instead of
 * exceptions. Each call returns null at once while CrashShieldHandler marks this object as
 * crashing. Expected lookup or invoke exceptions give null silently, and any other Throwable goes
 * to handleThrowable before null is returned. Callers therefore cannot tell a missing member from
 * a reported failure.
 */
package app.reflect

import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object ReflectionUtils {

    const val DEFAULT_FLAGS: Int = 0

    @JvmStatic
    fun getClassSafely(name: String): Class<*>? {
        if (CrashShieldHandler.isObjectCrashing(ReflectionUtils::class.java)) return null
        return try {
            Class.forName(name)
        } catch (ignored: ClassNotFoundException) {
            null
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, ReflectionUtils::class.java)
            null
        }
    }

    @JvmStatic
    fun getDeclaredMethodSafely(
        clazz: Class<*>,
        name: String,
        vararg args: Class<*>
    ): Method? {
        if (CrashShieldHandler.isObjectCrashing(ReflectionUtils::class.java)) return null
        return try {
            try {
                // Finds methods of any visibility declared on clazz itself, but not inherited
                // ones.
                clazz.getDeclaredMethod(name, *args)
            } catch (ignored: NoSuchMethodException) {
                null
            }
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, ReflectionUtils::class.java)
            null
        }
    }

    @JvmStatic
    fun getMethodSafely(
        clazz: Class<*>,
        name: String,
        vararg args: Class<*>
    ): Method? {
        if (CrashShieldHandler.isObjectCrashing(ReflectionUtils::class.java)) return null
        return try {
            try {
                // Finds only public methods, including inherited ones.
                clazz.getMethod(name, *args)
            } catch (ignored: NoSuchMethodException) {
                null
            }
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, ReflectionUtils::class.java)
            null
        }
    }

    @JvmStatic
    fun invokeMethodSafely(
        clazz: Class<*>,
        obj: Any?,
        method: Method,
        vararg args: Any?
    ): Any? {
        if (CrashShieldHandler.isObjectCrashing(ReflectionUtils::class.java)) return null
        return try {
            // A null receiver is passed as is, for static methods. A receiver of the wrong type
            // makes cast throw, which goes to the handler. Exceptions thrown by the invoked method
            // itself are swallowed as null.
            val castObj = if (obj != null) clazz.cast(obj) else obj
            try {
                method.invoke(castObj, *args)
            } catch (ignored: IllegalAccessException) {
                null
            } catch (ignored: InvocationTargetException) {
                null
            }
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, ReflectionUtils::class.java)
            null
        }
    }
}
