/*
 * Holds the SDK's shared stores, queues and helpers for the whole process behind one instance
 * created by getInstance. Fields marked val are built together with the instance. The event
 * tracker, storage, screenshot taker, analytics helper and event repository are instead built on
 * first request and then cached. getWidgetController wires all of these into one
 * EventRepositoryImpl and passes the same sessionStore to storage, the screenshot taker and the
 * repository, so they all see one session.
 */
package core

import analytics.AnalyticsHelper
import app.occlusion.OcclusionManager
import app.gesture.CheckoutOwner
import app.gesture.Storage
import app.screenshot.MapFoundHolder
import app.screenshot2.ScreenshotTaker
import androidx.lifecycle.ProcessLifecycleOwner
import data.CacheStore
import data.DataSource
import events.EventRepository
import events.EventRepositoryImpl
import events.EventTracker
import http.HttpStore
import data.NetworkClient
import model.OccludedComposableRegistry
import net.RetryPolicy
import net.Scheduler
import queue.EventQueue
import reflection.ClassChecker
import request.RequestFactory
import session.SessionStore
import timing.ClockSource

class SdkCore {
    val configStore = MapFoundHolder()
    /**
     * The screenshot taker is only created inside getWidgetController, and is reused if that
     * method builds the repository again.
     */
    private var tracker: ScreenshotTaker? = null
    val taskRunner = CheckoutOwner()
    val cacheStore = CacheStore()
    val networkClient = NetworkClient()
    val httpStore = HttpStore()
    val dataSource: DataSource = DataSource(RequestFactory())
    @JvmField
    val retryPolicy: RetryPolicy = RetryPolicy()
    @JvmField val eventQueue: EventQueue = EventQueue()
    /**
     * Caches the repository, so later calls to getWidgetController return this same object.
     */
    private var controller: EventRepositoryImpl? = null
    private var storage: Storage? = null
    private var analyticsHelper: AnalyticsHelper? = null
    val clock: ClockSource = ClockSource()

    @JvmField
    val sessionStore = SessionStore()
    private var eventTracker: EventTracker? = null

    @JvmField
    val occlusionManager: OcclusionManager = OcclusionManager()

    private val composableRegistry = OccludedComposableRegistry()

    /**
     * The composables hidden from capture.
     */
    fun occludeComposables(): OccludedComposableRegistry = composableRegistry

    fun getEventTracker(): EventTracker {
        if (this.eventTracker == null) {
            this.eventTracker = EventTracker()
        }
        return this.eventTracker!!
    }

    fun getStorage(): Storage {
        if (this.storage == null) {
            // Storage is bound to this instance's sessionStore.
            this.storage = Storage(sessionStore)
        }
        return this.storage!!
    }


    /**
     * Used only when building the screenshot taker.
     */
    private val scheduler: Scheduler = Scheduler()

    /**
     * The first call creates the screenshot taker and analytics helper if they are absent, builds
     * the repository and caches it. Every later call returns the cached repository without
     * touching any dependency.
     */
    fun getWidgetController(): EventRepository {
        val current = controller
        if (current != null) {
            return current
        }
        // Reuses an existing screenshot taker or creates one and stores it in tracker.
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
            ProcessLifecycleOwner.get(),
            getStorage(),
            occlusionManager,
            analyticsHelper ?: AnalyticsHelper(ProcessLifecycleOwner.get()).also { analyticsHelper = it },
            isRunningFlutter(),
            getEventTracker()
        ).also { controller = it }
    }

    /**
     * Returns true as soon as any one of the three Flutter classes is found, because || stops at
     * the first match. The result is computed once per repository build.
     */
    private fun isRunningFlutter(): Boolean {
        return ClassChecker.isPresent("io.flutter.app.FlutterApplication") ||
                ClassChecker.isPresent("io.flutter.embedding.android.FlutterView") ||
                ClassChecker.isPresent("io.flutter.embedding.engine.FlutterJNI")
    }


    companion object {
        @JvmStatic
        private var instance: SdkCore? = null
        @JvmStatic
        fun getInstance(): SdkCore {
                // The instance is created on the first call and the same one is returned after
                // that.
                if (instance == null) {
                    instance = SdkCore()
                }
                return instance!!
            }
    }
}
