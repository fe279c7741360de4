package app.reflect

import android.content.Context
import java.lang.reflect.Method

/**
 * Calls into the in-app billing classes that the app may bundle, found by name through the app's
 * class loader, so nothing here depends on them. Classes and methods are looked up once.
 */
object InAppBillingReflector {
    private val classes = HashMap<String, Class<*>>()
    private val methods = HashMap<String, Method>()

    /**
     * Invokes the method [methodName] of [className] taking as many parameters as [args] are given,
     * on [obj] (null for a static method). Returns null when the class or method is not there.
     */
    @JvmStatic
    @Synchronized
    fun invokeMethod(context: Context, className: String, methodName: String, obj: Any?, vararg args: Any?): Any? {
        val type = classes[className] ?: try {
            context.classLoader.loadClass(className).also { classes[className] = it }
        } catch (e: ClassNotFoundException) {
            return null
        }
        val key = "$className.$methodName/${args.size}"
        val method = methods[key]
            ?: type.methods.firstOrNull { it.name == methodName && it.parameterTypes.size == args.size }
                ?.also { methods[key] = it }
            ?: return null
        return method.invoke(obj?.let { type.cast(it) }, *args)
    }
}
