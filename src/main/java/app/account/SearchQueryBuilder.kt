package app.account

import graphql.SearchResultsQuery

class SearchQueryBuilder(
    private val query: String,
    private val first: Int,
    private val after: String?,
    private val sortKey: Int,
    private val reverse: Boolean?,
    private val filters: List<sr.p_2.ja_2>
) : (sr.p_2.za_2) -> Unit {
    /**
     * Adds the search field with its paging, sort key, reverse and filter arguments. reverse is
     * null when no sort option was chosen.
     */
    override fun invoke(root: sr.p_2.za_2) {
        root.e(query, SearchArguments(first, after, sortKey, reverse, filters), SearchResultsQuery())
    }
}
