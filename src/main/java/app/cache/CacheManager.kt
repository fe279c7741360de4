package app.cache

import kotlinx.coroutines.CoroutineDispatcher

/** The repositories' background dispatcher, handed in as their cacheManager. */
typealias CacheManager = CoroutineDispatcher
