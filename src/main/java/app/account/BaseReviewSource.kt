package app.account

import app.config.ConfigApiManager

/**
 * A review source that signs in with the store's own credentials for the review service.
 */
abstract class BaseReviewSource(
    configApiManager: ConfigApiManager
) : ConfigBasedFetcher(configApiManager)
