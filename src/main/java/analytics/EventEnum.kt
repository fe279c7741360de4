package analytics

/**
 * Names of analytics events the screens publish.
 */
enum class EventEnum(val value: String) {
    CATEGORIES_VIEWED("categories_viewed")
}
