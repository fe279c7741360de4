package app.account

/** The repositories' base: the customer token, the graph client and the request helpers. */
typealias BaseRepository = CustomerTokenProvider
