package app.graph

/**
 * Query requests are typed by GraphSchema.CheckoutResponse.
 */
interface QueryRequest : GraphOperation<GraphSchema.CheckoutResponse> {
}
