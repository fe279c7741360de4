/*
 * A SearchSuggestion whose constructor and every property getter throw NullPointerException.
 */
package places.address

class EmptySuggestion : SearchSuggestion {

    init {
        throw NullPointerException()
    }

    override val id: String?
        get() = throw NullPointerException()
    override val subtitle: String
        get() = throw NullPointerException()
    override val title: String
        get() = throw NullPointerException()
}
