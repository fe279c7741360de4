/*
 * Routes an OkHttp verification call to one listener method: I/O failures go to onRequestFailed, a
 * JSON body with HTTP 200 goes to onSuccess with send and receive times, and anything else goes to
 * onErrorResponse.
 */
package app.gesture

import java.io.IOException
import java.net.HttpURLConnection

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class VerifyCallback(private val listener: VerifyResultListener) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        listener.onRequestFailed(e)
    }

    override fun onResponse(call: Call, response: Response) {
        var resultJson: JSONObject? = null
        try {
            val responseBody = response.body

            if (responseBody != null) {
                val result = responseBody.string()
                resultJson = JSONObject(result)
            }

        } catch (exception: JSONException) {
            // Parse errors are logged here, leaving resultJson null so the check below takes the
            // error branch.
            exception.printStackTrace()

            val strMsg = "[#status#] #method#"
                .replace("#method#", "ApiServiceImpl -> Verify():")
                .replace("#status#", "FAIL")
            val property = hashMapOf(
                "site_of_error" to "try { }",
                "reason" to exception.message
            )
            ErrorLogger.log(strMsg, property)
        }

        // For example, a 404 with valid JSON, or a 200 with bad JSON, goes to onErrorResponse.
        if (resultJson != null && response.code == HttpURLConnection.HTTP_OK) {
            listener.onSuccess(resultJson, response.sentRequestAtMillis, response.receivedResponseAtMillis)

        } else {
            listener.onErrorResponse(response)
        }
    }

}
