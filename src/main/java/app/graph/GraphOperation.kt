/*
 * Marks a cloneable GraphQL operation typed by its response class.
 */
package app.graph

import com.shopify.graphql.support.AbstractResponse

interface GraphOperation<T : AbstractResponse<T>> : Cloneable
