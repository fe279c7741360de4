package addresssearch

/** What the address sheet lists while no search text is typed: see [hub.SearchMode]. */
typealias AddressSearchMode = hub.SearchMode
