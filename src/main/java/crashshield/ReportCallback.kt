package crashshield

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.instrument.InstrumentData

/**
 * Deletes [report] once the server confirmed it received it; a failed send keeps it for the next
 * try.
 */
class ReportCallback(private val report: InstrumentData) : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        if (response.error == null && response.jsonObject?.optBoolean("success") == true) {
            report.clear()
        }
    }
}
