/*
 * Enables NameSetFeature when the gate allows it and names are present. It loads settings for the
 * application id, converts nameList to a string set and stores that set. A load failure is
 * reported to CrashGuard for the feature object and does not stop the enable check, which then
 * uses any names stored earlier.
 */
package app.account

import safety.CrashGuard
import app.features.NameSetFeature
import app.sdk.SdkConfig
import app.settings.AppSettingsLoader
import app.settings.FeatureGate
import app.settings.JsonUtils

internal class SetInitializer : FeatureGate.Callback {
    override fun initialize(enabled: Boolean) {
        if (enabled && !CrashGuard.isCrashing(NameSetFeature::class.java)) {
            try {
                if (!CrashGuard.isCrashing(NameSetFeature)) {
                    try {
                        val client = AppSettingsLoader.querySettings(SdkConfig.applicationId(), false)
                        if (client != null) {
                            val attrs = JsonUtils.toStringSet(client.nameList)
                            // A null set leaves the names stored earlier in place.
                            if (attrs != null) {
                                NameSetFeature.names = attrs
                            }
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(NameSetFeature, e)
                    }
                }
                val names = NameSetFeature.names
                if (!(names == null || names.isEmpty())) {
                    NameSetFeature.enabled = true
                }
            } catch (e: Throwable) {
                CrashGuard.handleThrowable(NameSetFeature::class.java, e)
            }
        }
    }
}
