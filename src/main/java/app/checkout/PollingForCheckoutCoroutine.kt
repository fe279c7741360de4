/*
 * Polls the Storefront API every two seconds to see whether the current checkout is completed, and
 * reports each poll to onProgress. Each poll turns the callback-based query into a suspend call,
 * and any poll that doesn't find a completed checkout yields (false, false). Once a poll finds a
 * completed checkout, it publishes a purchased event, revalidates the checkout and cancels
 * createJob.
 */
package app.checkout

import analytics.AnalyticsEvent
import app.account.CustomerTokenProvider
import app.graph.GraphResult
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import concurrency.WithTimeout
import kotlinx.coroutines.delay
import logging.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun CheckoutRepository.startPollingForCheckout(
    onProgress: (isPaymentComplete: Boolean, isCompleted: Boolean) -> Unit,
) {
    Logger.log("startPollingForCheckout Started ========>")

    // Built once before the loop, so every poll sends the same query for the checkoutId read here.
    val queryRoot: Storefront.QueryRootQuery = CustomerTokenProvider.CheckoutRequests.buildQuery {
        node(ID(checkoutId)) { nodeQuery ->
            nodeQuery.onCheckout { checkoutQuery ->
                checkoutQuery.completedAt()
                    .shippingAddress { addressQuery ->
                        addressQuery.country()
                    }
            }
        }
    }

    WithTimeout.execute {
        while (true) {
            // The wait comes before the query, so the first check happens two seconds after
            // polling starts.
            delay(2000L)
            val resultPair = try {
                // Each branch below resumes the continuation exactly once; resumeWithException
                // makes this call throw into the catch below.
                suspendCoroutine { continuation ->
                    graphClient.queryGraph(queryRoot)
                        .enqueue { result: GraphResult<Storefront.QueryRoot> ->
                            when (result) {
                                is GraphResult.Success -> {
                                    val response = result.data
                                    if (response.hasErrors) Logger.log("startPollingForCheckout  Error ${response.errorSummary()}")
                                    val node = response.data?.node

                                    // A missing node, a node that isn't a Checkout, or a checkout
                                    // without completedAt all resume with an exception, so "not
                                    // done yet" and "request failed" look the same to onProgress.
                                    if (node is Storefront.Checkout && node.completedAt != null) {
                                        Logger.log("startPollingForCheckout  Success with checkout id ${checkoutId}")
                                        analytics.publish(AnalyticsEvent("purchased"))
                                        val isCompleted =
                                            node.completedAt != null
                                        val shippingAddress: Storefront.MailingAddress? =
                                            node.shippingAddress
                                        // An address with a country gives false; no address or no
                                        // country gives true.
                                        val isCollectAtStore =
                                            shippingAddress?.country == null
                                        continuation.resume(Pair(isCompleted, isCollectAtStore))
                                    } else {
                                        continuation.resumeWithException(Exception("Error"))
                                        Logger.log("startPollingForCheckout  Error NULL ")
                                    }
                                }

                                is GraphResult.Failure -> {
                                    Logger.log("startPollingForCheckout GraphCallResult.Failure")
                                    Logger.log(result.exception.message.toString())
                                    continuation.resumeWithException(result.exception)

                                }
                            }
                        }
                }

            } catch (e: Exception) {
                Pair(first = false, second = false)
            }
            // The first value reports completion and the second reports the missing shipping
            // country, whatever the parameter names say.
            onProgress.invoke(resultPair.first, resultPair.second)
            if (resultPair.first) {
                // The paid checkout is read once more, which resets it and clears the local cart
                // (see validateCheckout), so the next item starts a fresh checkout.
                runCatching { validateCheckout() }
                // runCatching keeps a failing validateCheckout from skipping this cancel; a null
                // createJob cancels nothing, and nothing here breaks out of the loop.
                createJob?.cancel()
            }
        }
    }
}
