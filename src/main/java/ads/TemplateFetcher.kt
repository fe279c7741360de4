/*
 * Downloads the mobile base template for the configured app and stores its "html" field as an ad
 * row in the local database. The state field gates repeat calls: a fetch that is loading or
 * already loaded returns at once, while an idle or failed one goes ahead.
 */
package ads

import app.widget.entity.AdEntity
import com.calbedex.android_sdk.db.StorifymeDatabase
import config.AppConfig
import network2.ClientProvider
import network2.NetworkResult
import network2.Status
import org.json.JSONObject

class TemplateFetcher(
    private val database: StorifymeDatabase
) {
    /**
     * The client is resolved on first use rather than when the fetcher is constructed.
     */
    private val clientLazy: ClientProvider by lazy { ClientProvider.lazyClient.value }
    private var state = StatImag.State.IDLE

    suspend fun fetchBaseTemplate() {
        // A FAILED state passes this check, so a failed fetch can be retried by calling this
        // method again.
        if (state == StatImag.State.LOADING || state == StatImag.State.LOADED) return
        state = StatImag.State.LOADING
        val client = clientLazy
        // Any exception thrown by send is wrapped in NetworkResult.Error instead of leaving the
        // method.
        val result: NetworkResult<String?> = try {
            NetworkResult.Success(client.client.send("stories/" + AppConfig.instance.appId + "/base-template/mobile"))
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
        if (result.type == Status.SUCCESS) {
            // LOADED is set before the body is parsed, so a null body or one without an "html" key
            // still blocks later fetches.
            state = StatImag.State.LOADED
            val jsonByteArray = result.data
            var htmlBase: String? = null
            if (jsonByteArray !=  null) {
                htmlBase = JSONObject(jsonByteArray).run {
                    if(this.has("html")) this.getString("html")
                    else null
                }
                if (htmlBase != null) {
                    // The ad row is always built with 1L as its second argument, whatever the
                    // template contents.
                    val adEntity = AdEntity(htmlBase, 1L)
                    database.getAdDao().insertAd(adEntity)
                }
            }
        } else if (result.type == Status.FAILURE) {
            state = StatImag.State.FAILED
        }
    }
}
