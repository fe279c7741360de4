package app.gesture

import java.io.IOException
import java.net.HttpURLConnection

import lx.Response
import lx.g_2
import px.e_2

import org.json.JSONException
import org.json.JSONObject

class VerifyCallback(private val listener: VerifyResultListener) : g_2 {

    override fun a(call: e_2, e: IOException) {
        listener.onRequestFailed(e)
    }

    override fun b(call: e_2, response: Response) {
        var resultJson: JSONObject? = null
        try {
            val responseBody = response.F

            if (responseBody != null) {
                val result = responseBody.m()
                resultJson = JSONObject(result)
            }

        } catch (exception: JSONException) {
            // Parse errors are logged, not rethrown, so resultJson stays null and the error branch
            // below runs.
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

        // Success needs both a parsed body and exactly 200; other 2xx codes, a null body or bad
        // JSON go to onErrorResponse.
        if (resultJson != null && response.C == HttpURLConnection.HTTP_OK) {
            listener.onSuccess(resultJson, response.J, response.K)

        } else {
            listener.onErrorResponse(response)
        }
    }

}
