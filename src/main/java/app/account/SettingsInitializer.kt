/*
 * Enables ConfigFeature when the gate allows it and a feature config is known. Settings are loaded
 * for the application id. A load failure goes to CrashGuard, and any config from an earlier call
 * still decides whether the feature is enabled.
 */
package app.account

import safety.CrashGuard
import app.features.ConfigFeature
import app.sdk.SdkConfig
import app.settings.AppSettingsLoader
import app.settings.FeatureGate

internal class SettingsInitializer : FeatureGate.Callback {
    override fun initialize(enabled: Boolean) {
        if (enabled && !CrashGuard.isCrashing(ConfigFeature::class.java)) {
            try {
                if (!CrashGuard.isCrashing(ConfigFeature)) {
                    try {
                        val settings = AppSettingsLoader.querySettings(SdkConfig.applicationId(), false)
                        // Null settings leave the earlier config in place.
                        if (settings != null) ConfigFeature.config = settings.featureConfig
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(ConfigFeature, e)
                    }
                }
                if (ConfigFeature.config != null) ConfigFeature.enabled = true
            } catch (e: Throwable) {
                CrashGuard.handleThrowable(ConfigFeature::class.java, e)
            }
        }
    }
}
