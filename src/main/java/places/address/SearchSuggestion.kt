/*
 * The common shape of a search result: a nullable id, a title and a subtitle.
 */
package places.address

interface SearchSuggestion {
    val id: String?

    val subtitle: String

    val title: String
}
