/*
 * Fetches order-tracking data for a date range using the matching integration's API key, emitting
 * an idle state before the fetch and the result after.
 */
package app.orders

import events.AccountEvents
import app.network.NetworkPreference
import com.network.core.dto.boot.InitResponse
import com.evtatec.businesslogic.viewmodels.order.OrderViewModel

class LoadTrackingIntegrationAction(
    private val model: OrderViewModel,
    private val startDate: String,
    private val endDate: String
) {
    suspend fun run() {
        val integration = NetworkPreference.initResponse?.availableIntegrations
        // A missing init response, no matching integration or a null key ends run before any event
        // is emitted.
        val integrationId = integration?.firstOrNull {
            it.integration == InitResponse.AvailableIntegrations.Integration.order_tracking
        }?.apiKey ?: return
        model.events.emit(AccountEvents.IdleDiscountState)
        val orderDocument = model.repository.fetchOrderData(integrationId,startDate,endDate)
        model.events.emit(AccountEvents.ResultEvent(orderDocument))
    }
}
