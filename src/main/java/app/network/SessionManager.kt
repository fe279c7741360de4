package app.network

/** The session's stored token, currency and account: the same store as [NetworkPreference]. */
typealias SessionManager = NetworkPreference
