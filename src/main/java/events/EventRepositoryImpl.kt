package events

import analytics.AnalyticsHelper
import app.gesture.Storage
import app.occlusion.OcclusionManager
import app.screenshot2.ScreenshotTaker
import androidx.lifecycle.LifecycleOwner
import data.CacheStore
import data.DataSource
import data.NetworkClient
import http.HttpStore
import net.RetryPolicy
import queue.EventQueue
import session.SessionStore

/**
 * The [EventRepository] of a session, with all the parts its events are captured, stored and sent
 * with; [isFlutter] tells whether the app renders with Flutter.
 */
class EventRepositoryImpl(
    @JvmField val sessionStore: SessionStore,
    @JvmField val screenshotTaker: ScreenshotTaker,
    @JvmField val dataSource: DataSource,
    @JvmField val retryPolicy: RetryPolicy,
    @JvmField val eventQueue: EventQueue,
    @JvmField val cacheStore: CacheStore,
    @JvmField val httpStore: HttpStore,
    @JvmField val networkClient: NetworkClient,
    @JvmField val processLifecycle: LifecycleOwner,
    @JvmField val storage: Storage,
    @JvmField val occlusionManager: OcclusionManager,
    @JvmField val analyticsHelper: AnalyticsHelper,
    @JvmField val isFlutter: Boolean,
    @JvmField val eventTracker: EventTracker
) : EventRepository
