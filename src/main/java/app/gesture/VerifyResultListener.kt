package app.gesture

import java.io.IOException
import okhttp3.Response
import org.json.JSONObject

/**
 * Hears how the app key verification request ended.
 */
interface VerifyResultListener {
    fun onRequestFailed(e: IOException)

    /**
     * The server accepted the key; [sentAtMillis] and [receivedAtMillis] time the request.
     */
    fun onSuccess(result: JSONObject, sentAtMillis: Long, receivedAtMillis: Long)

    fun onErrorResponse(response: Response)
}
