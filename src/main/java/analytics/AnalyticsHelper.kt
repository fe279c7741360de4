package analytics

import androidx.lifecycle.LifecycleOwner

/**
 * Ties session analytics to the lifecycle of [processLifecycle], the app process as a whole.
 */
class AnalyticsHelper(@JvmField val processLifecycle: LifecycleOwner)
