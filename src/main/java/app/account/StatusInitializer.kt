/*
 * Loads StatusFeature when the gate allows it and no crash is recorded for it, and enables it only
 * if entries exist; any throw is passed to CrashGuard.
 */
package app.account

import safety.CrashGuard
import app.features.StatusFeature
import app.settings.FeatureGate

internal class StatusInitializer : FeatureGate.Callback {
    override fun initialize(enabled: Boolean) {
        if (enabled && !CrashGuard.isCrashing(StatusFeature::class.java)) {
            try {
                StatusFeature.load()
                if (StatusFeature.entries.isNotEmpty()) StatusFeature.enabled = true
            } catch (e: Throwable) {
                CrashGuard.handleThrowable(StatusFeature::class.java, e)
            }
        }
    }
}
