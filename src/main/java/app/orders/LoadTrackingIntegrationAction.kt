package app.orders

import app.events.AccountEvents
import app.network.NetworkPreference
import com.network.core.dto.boot.InitResponse
import com.evtatec.businesslogic.viewmodels.order.OrderViewModel

class LoadTrackingIntegrationAction(
    private val model: OrderViewModel,
    private val startDate: String,
    private val endDate: String
) {
    suspend fun run() {
        val integration = NetworkPreference.getInitResponse()?.availableIntegrations
        val integrationId = integration?.firstOrNull {
            it.type == InitResponse.AvailableIntegrations.Type.order_tracking
        }?.integrationId ?: return
        // The idle state is emitted before the fetch. The result event follows it and may carry
        // null.
        model.events.emit(AccountEvents.IdleDiscountState)
        val orderDocument = model.repository?.fetchInvoice(integrationId,startDate,endDate)
        model.events.emit(AccountEvents.ResultEvent(orderDocument))
    }
}
