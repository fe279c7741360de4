/*
 * Builds an HttpClient with the configured base URL and fixed timeouts; lazyClient defers
 * construction until first access.
 */
package network2

import config.AppConfig

class ClientProvider {
    val client = HttpClient().apply {
        baseUrl = AppConfig.instance.getBaseUrl()
        readTimeout = 5000
        connectTimeout = 10000
    }

    companion object {
        val lazyClient = lazy { ClientProvider() }

    }
}
