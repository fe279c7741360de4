package ads

import app.widget.entity.StoryViewer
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
    private val provider: WidgetLoader,
    private val request: StoryViewer
) {

    suspend operator fun invoke(
        collector: FlowCollector<AdsState<AdsResponse>>,
    ) {

        // Loading is emitted before the request. One more state follows it, unless a success
        // carries no data.
        collector.emit(AdsState.Loading())

        val result: NetworkResult<AdsResponse> =
            try {
                // The path is built from the app id and the request's provider key.
                val path = "monetize/v1/" + AppConfig.getInstance().appId() +
                    "/items?expand=html&provider=" + request.provider.key
                val response = provider.adsService.httpClient.get(path, null)
                NetworkResult.Success(AdsResponse.fromJson(JSONObject(response)))
            } catch (e: JSONException) {
                AppConfig.getInstance()
                NetworkResult.Error(ParseError(e))
            } catch (e: UnknownHostException) {
                AppConfig.getInstance()
                NetworkResult.Error(NetworkError(e))
            } catch (e: Exception) {
                AppConfig.getInstance()
                NetworkResult.Error(e)
            }
        when (result.type) {
            // A success with null data emits nothing, so collectors stay on Loading.
            Status.SUCCESS -> result.data?.let { collector.emit(AdsState.Success(it)) }
            // A missing error becomes UnknownError, so Failure always carries one.
            Status.FAILURE -> collector.emit(AdsState.Failure(result.error ?: UnknownError()))
            Status.LOADING -> collector.emit(AdsState.Loading())
        }
    }
}
