/*
 * Builds one JSON object describing the device, the host app and its recording counters, and
 * exposes it through properties. All work happens in the constructor: counters come from shared
 * preferences, the id and form factor from DeviceInfo, the app version from AppUtils, and OS
 * details from Build. Nothing is recomputed afterwards, so the values reflect the moment the
 * object was created.
 */
package app.gesture

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import app.AppUtils
import device.DeviceInfo
import org.json.JSONObject

/**
 * Collects device, app and SDK properties as JSON.
 */
class DeviceProperties : Any {
    val properties: JSONObject

    constructor(context: Context, defaultEnvironmentProvider: EnvironmentProvider, uxConfigRepository: UxConfigSource) : super() {
        (uxConfigRepository as UxConfig).getConfig()
        val environment: String = EnvironmentProvider.get(context).toString()
        var recordedVideoCount: Int = 0
        val sharedPrefs: SharedPreferences? = context.getSharedPreferences("UXCamPreferences", 0)
        // A missing preferences object and an absent key both yield 0, so a fresh install reports
        // zero recorded sessions.
        val sessionCount: Int = sharedPrefs?.getInt("recorded_session_count", 0) ?: 0

        val videoPrefs: SharedPreferences? = context.getSharedPreferences("UXCamPreferences", 0)
        if (videoPrefs != null) {
            recordedVideoCount = videoPrefs.getInt("recorded_video_count", 0)
        }

        val deviceId: String = DeviceInfo.generateUniqueId(context)
        var appKey: String? = SettingsData.buildIdentifier

        val appUtilsConstants: Array<String>? = AppUtils.constants
        // A null or empty build identifier is replaced by the app's package name.
        if (appKey == null || appKey.isEmpty()) {
            appKey = context.getApplicationInfo().packageName
        }

        // The form factor is reduced to one of two strings, chosen by DeviceInfo.isTablet.
        val deviceType: String = if (DeviceInfo.isTablet(context)) {
            "Tablet"
        } else {
            "Phone"
        }

        // Only the first element of the pair returned by getVersionInfo is used as the version
        // string.
        val appVersion: String = (AppUtils.getVersionInfo(context).first as String)

        val osVersion: String = Build.VERSION.RELEASE

        val model: String = Build.MODEL


        // Twelve keys: platform and the two SDK version fields are constants, and the rest come
        // from the values gathered above.
        this.properties = JSONObject(
            mapOf(
                *arrayOf<Pair<String, Any?>>(
                    Pair("buildIdentifier", appKey),
                    Pair("deviceId", deviceId),
                    Pair("osVersion", osVersion),
                    Pair("platform", "android"),
                    Pair("deviceType", deviceType),
                    Pair("deviceModelName", model),
                    Pair("appVersion", appVersion),
                    Pair("sdkVersion", "3.6.21"),
                    Pair("sdkVersionNumber", "588"),
                    Pair("sessionsRecordedOnDevice", sessionCount),
                    Pair("videosRecordedOnDevice", recordedVideoCount),
                    Pair("environment", environment)
                )))
    }
}
