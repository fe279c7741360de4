/*
 * Gson TypeToken capturing the nullable InitResponse.AppSettings.Splash type for deserialization.
 */
package app.network

import com.google.gson.reflect.TypeToken
import com.network.core.dto.boot.InitResponse

class SplashSettings : TypeToken<InitResponse.AppSettings.Splash?>()
