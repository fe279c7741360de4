package core

import analytics.AnalyticsHelper
import app.occlusion.OcclusionManager
import app.occlusion.Storage
import app.screenshot.MapFoundHolder
import app.screenshot2.ScreenshotTaker
import cache.CacheStore
import data.DataSource
import events.EventRepository
import events.EventRepositoryImpl
import events.EventTracker
import http.HttpStore
import lifecycle.ProcessLifecycle
import net.NetworkClient
import net.RetryPolicy
import net.Scheduler
import queue.EventQueue
import reflection.ClassChecker
import request.RequestFactory
import session.SessionStore
import stories.StoryViewHelper
import timing.Clock

class SdkCore {
    val configStore = MapFoundHolder()
    private var tracker: ScreenshotTaker? = null
    val taskRunner = StoryViewHelper()
    val cacheStore = CacheStore()
    val networkClient = NetworkClient()
    val httpStore = HttpStore()
    val dataSource: DataSource = DataSource(RequestFactory())
    @JvmField
    val retryPolicy: RetryPolicy = RetryPolicy()
    @JvmField val eventQueue: EventQueue = EventQueue()
    private var controller: EventRepositoryImpl? = null
    private var storage: Storage? = null
    private var analyticsHelper: AnalyticsHelper? = null
    val clock: Clock = Clock()

    @JvmField
    val sessionStore = SessionStore()
    private var eventTracker: EventTracker? = null

    @JvmField
    val logger: OcclusionManager = OcclusionManager()

    /**
     * Created on first call and reused by every later call and by the controller.
     */
    fun getEventTracker(): EventTracker {
        if (this.eventTracker == null) {
            this.eventTracker = EventTracker()
        }
        return this.eventTracker!!
    }

    /**
     * Created on first call, then shared with the controller built in getWidgetController.
     */
    fun getStorage(): Storage {
        if (this.storage == null) {
            this.storage = Storage()
        }
        return this.storage!!
    }


    private val scheduler: Scheduler = Scheduler()

    /**
     * The controller is built on the first call and the same instance is returned afterwards.
     */
    fun getWidgetController(): EventRepository {
        val current = controller
        if (current != null) {
            return current
        }
        // The ScreenshotTaker and AnalyticsHelper are created once and kept in their fields.
        val screenshotTaker = tracker ?: ScreenshotTaker(taskRunner, configStore, clock, sessionStore, scheduler).also { tracker = it }
        return EventRepositoryImpl(
            sessionStore,
            screenshotTaker,
            dataSource,
            retryPolicy,
            eventQueue,
            cacheStore,
            httpStore,
            networkClient,
            ProcessLifecycle.getInstance(),
            getStorage(),
            logger,
            analyticsHelper ?: AnalyticsHelper(ProcessLifecycle.getInstance()).also { analyticsHelper = it },
            isRunningFlutter(),
            getEventTracker()
        ).also { controller = it }
    }

    private fun isRunningFlutter(): Boolean {
        // True when any one of the three Flutter class names can be found.
        return ClassChecker.isPresent("io.flutter.app.FlutterApplication") ||
                ClassChecker.isPresent("io.flutter.embedding.android.FlutterView") ||
                ClassChecker.isPresent("io.flutter.embedding.engine.FlutterJNI")
    }


    companion object {
        @JvmStatic
        private var instance: SdkCore? = null
        /**
         * Created on first read; later reads return the same SdkCore.
         */
        @JvmStatic
        val instance2: SdkCore
            get() {
                if (instance == null) {
                    instance = SdkCore()
                }
                return instance!!
            }
    }
}
