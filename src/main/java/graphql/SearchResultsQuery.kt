package graphql

import app.account.writeProductFields
import com.shopify.buy3.Storefront

/**
 * Selects one page of search results: the product hits with their fields, the page info and the
 * total number of hits. Hits of other types carry only their type name.
 */
class SearchResultsQuery : Storefront.SearchResultItemConnectionQueryDefinition {
    override fun define(connection: Storefront.SearchResultItemConnectionQuery) {
        val sb = connection.builder
        connection.field("nodes")
        sb.append('{')
        val item = Storefront.SearchResultItemQuery(sb)
        // inlineFragment opens the fragment's brace; it is closed after the product fields.
        item.inlineFragment("Product")
        Storefront.ProductQuery(sb).writeProductFields()
        sb.append('}')
        sb.append('}')
        connection.field("pageInfo")
        sb.append('{')
        Storefront.PageInfoQuery(sb).hasNextPage().endCursor()
        sb.append('}')
        connection.field("totalCount")
    }
}
