/*
 * Handles the Graph API reply for a batch of reports: only when there is no error and "success" is
 * true does it delete each record, so failed uploads keep their records.
 */
package app.report

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import org.json.JSONException
import storage.ReportStore

class ReportCallback(val validReports: ArrayList<SessionRecord>): GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        try {
            if ((response.error == null) && response.jsonObject?.getBoolean("success") == true) {
                validReports.forEach {
                    ReportStore.delete(it.id)
                }
            }
        } catch (e: JSONException) {
            // swallow
        }
    }
}
