package safety

import com.facebook.internal.instrument.crashshield.CrashShieldHandler

/**
 * The SDK's crash shield as the app's own event and settings features call it: a feature whose code
 * threw is marked as crashing and skipped from then on. Only once the shield is enabled are
 * features marked; until then nothing is skipped.
 */
object CrashGuard {

    @JvmStatic
    fun isCrashing(feature: Any): Boolean = CrashShieldHandler.isObjectCrashing(feature)

    @JvmStatic
    fun isBlocked(feature: Any): Boolean = CrashShieldHandler.isObjectCrashing(feature)

    @JvmStatic
    fun handleThrowable(feature: Any, throwable: Throwable) = CrashShieldHandler.handleThrowable(throwable, feature)

    @JvmStatic
    fun handle(feature: Any, throwable: Throwable) = CrashShieldHandler.handleThrowable(throwable, feature)
}
