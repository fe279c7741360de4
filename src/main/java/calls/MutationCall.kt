package calls

import app.graph.MutationRequest
import com.google.gson.JsonObject
import com.shopify.buy3.Storefront
import java.util.concurrent.ScheduledExecutorService
import okhttp3.Call
import okhttp3.HttpUrl

/**
 * A mutation call: always sent to the network, its result handed to the callback on the thread
 * that ran it.
 */
class MutationCall(
    mutation: Storefront.MutationQuery,
    baseUrl: HttpUrl,
    callFactory: Call.Factory,
    executor: ScheduledExecutorService
) : GraphCall<Storefront.Mutation>(mutation.toString(), baseUrl, callFactory, executor), MutationRequest {

    override fun readData(data: JsonObject?): Storefront.Mutation =
        if (data != null) Storefront.Mutation(data) else Storefront.Mutation()
}
