package app.graph

/**
 * Mutation requests are typed by GraphSchema.QueryData.
 */
interface MutationRequest : GraphOperation<GraphSchema.QueryData> {
}
