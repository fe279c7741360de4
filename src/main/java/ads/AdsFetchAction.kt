/*
 * Loads the ad items for one provider and reports progress to a flow collector. Invoking it first
 * emits Loading. It then sends a request built from the app id and the provider key, parses the
 * JSON reply into an AdsResponse, and maps the outcome to a Success or Failure state. JSON errors
 * become ParseError and unknown hosts become NetworkError. Any other exception is passed on
 * unchanged as the failure.
 */
package ads

import app.ads.WidgetLoadState
import com.calbedex.android_sdk.network.model.AdsConfig
import com.calbedex.android_sdk.network.model.AdsResponse
import config.AppConfig
import errors.NetworkError
import errors.ParseError
import errors.UnknownError
import java.net.UnknownHostException
import kotlinx.coroutines.flow.FlowCollector
import network2.NetworkResult
import network2.Status
import org.json.JSONException
import org.json.JSONObject

class AdsFetchAction(
    private val provider: AppRepository,
    private val request: AdsConfig
) {

    suspend operator fun invoke(
        collector: FlowCollector<WidgetLoadState<AdsResponse>>,
    ) {

        collector.emit(WidgetLoadState.Loading())

        val result: NetworkResult<AdsResponse> =
            try {
                val path = "monetize/v1/" + AppConfig.instance.appId +
                    "/items?expand=html&provider=" + request.provider.key
                val response = provider.apiService.client.send(path, null)
                NetworkResult.Success(AdsResponse.Parser.fromJson(JSONObject(response)))
            } catch (e: JSONException) {
                AppConfig.instance
                NetworkResult.Error(ParseError(e))
            } catch (e: UnknownHostException) {
                AppConfig.instance
                NetworkResult.Error(NetworkError(e))
            } catch (e: Exception) {
                AppConfig.instance
                NetworkResult.Error(e)
            }
        when (result.type) {
            // A success whose data is null emits nothing, so the collector is left on Loading.
            Status.SUCCESS -> result.data?.let { collector.emit(WidgetLoadState.Success(it)) }
            // UnknownError covers a failure result that carries no error.
            Status.FAILURE -> collector.emit(WidgetLoadState.Failure(result.error ?: UnknownError()))
            Status.LOADING -> collector.emit(WidgetLoadState.Loading())
        }
    }
}
