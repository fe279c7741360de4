/*
 * Service locator that keeps the SDK's collaborators in nullable fields, builds each one on the
 * first call to its getter, and returns the cached instance afterwards. Getters call one another
 * to assemble chains: getScreenTracker pulls in the event buffer, session holder, pipeline and
 * lifecycle monitor. The lifecycle monitor needs getCore, and getCore forces lazyProvider to build
 * the GestureTracker. Shared pieces such as the event buffer, event logger, rage-click state and
 * session clock are reused by whichever getter runs later. getInstance keeps one process-wide
 * container built from the SdkCore and SessionContext singletons.
 */
package app.gesture

import android.os.Build
import android.util.TypedValue
import com.uxcam.UxCamController
import compat.Api33Compat
import core.SdkCore
import data.CacheStore
import data.NetworkClient
import lifecycle.LifecycleMonitor
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import flow.ScreenFlowManager
import platform.AppInfo
import render.Renderer
import settings.AppKeyConfig
import timing.ClockSource
import state.SessionContext
import touch.PendingTouchStore

/**
 * config supplies sessionStore and occlusionManager to the getters, while dependencies holds
 * clock, network client, cache store and event tracker instances that lazyProvider reuses or fills
 * in.
 */
class DependencyContainer(
    @JvmField val config: SdkCore,
    @JvmField val dependencies: SessionContext
) {
    /**
     * Created eagerly and handed, together with threadPool, to the single FragmentTracker that
     * getEventPipeline caches.
     */
    @JvmField val memoryBuffer = MemoryBuffer()
    @JvmField val threadPool = CheckoutOwner()

    /**
     * Every nullable field below is a cache read by its get* method, so assigning one from outside
     * before the first call makes the getter return that instance instead of building a new one.
     */
    @JvmField var idStore: IdStore? = null
    @JvmField var storage: Storage? = null
    @JvmField var sessionClock: EnvironmentProvider? = null
    @JvmField var networkSender: ViewFinder? = null
    @JvmField var configStore: ConfigStore? = null
    @JvmField var sink: ScreenReporter? = null
    @JvmField var eventPipeline: FragmentTracker? = null
    @JvmField var lifecycleMonitor: LifecycleMonitor? = null
    @JvmField var uiTracker: FragmentLifecycleTracker? = null
    @JvmField var analyticsCore: AnalyticsCore? = null
    @JvmField var eventBuffer: EventBuffer? = null
    @JvmField var logger: DebugLog? = null
    @JvmField var appState: FragmentHelper? = null

    // Builds the gesture tracker on first access, creating the shared tracking dependencies as needed.
    @JvmField val lazyProvider = lazy {
        // Each shared tracking dependency is created only when SessionContext holds none, so
        // instances already registered there are reused.
        if (dependencies.eventTracker == null) {
            if (dependencies.clockSource == null) {
                dependencies.clockSource = ClockSource()
            }
            val clockSource = dependencies.clockSource!!
            if (dependencies.networkClient == null) {
                dependencies.networkClient = NetworkClient(Dispatchers.IO)
            }
            val networkClient = dependencies.networkClient!!
            if (dependencies.cacheStore == null) {
                dependencies.cacheStore = CacheStore()
            }
            val cacheStore = dependencies.cacheStore!!
            dependencies.eventTracker = Renderer(clockSource, networkClient, cacheStore)
        }
        val eventTracker = dependencies.eventTracker!!
        // Also creates and caches Storage when none is set yet.
        val networkSender = getNetworkSender()
        // The same code runs in getCore, and whichever runs first stores the RageState for the
        // other to reuse. Index 1 is milliseconds scaled to seconds, so 500 becomes 0.5f. Index 2
        // is millimetres converted to pixels through the display metrics and truncated, so 2 mm at
        // an xdpi of 254 gives 20 px.
        val rageClickDetector = this.rageClickDetector ?: run {
            val clickCount = RageClickConfig.values[0]
            val timeWindow = RageClickConfig.values[1].toFloat() / 1000f
            val radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_MM,
                RageClickConfig.values[2].toFloat(),
                AppInfo.context().resources.displayMetrics
            ).toInt()
            DebugLog.tag("rageClickDetector")
            RageState(clickCount, timeWindow, radius)
        }.also { this.rageClickDetector = it }
        // Kotlin's lazy uses synchronized mode by default, so this body runs at most once and
        // getEventProvider always returns the same GestureTracker.
        GestureTracker(eventTracker, networkSender, rageClickDetector)
    }
    /**
     * Declared after lazyProvider, but the lazy body only runs on first access after construction,
     * so this field is already initialised to null when it is read there.
     */
    @JvmField var rageClickDetector: RageState? = null
    @JvmField var appKeyConfig: AppKeyConfig? = null
    @JvmField var sessionRecorder: SessionRecorder? = null
    @JvmField var eventLogger: EventLogger? = null
    @JvmField var contextProvider: ContextProvider? = null
    @JvmField var recorder: UxCamController? = null
    @JvmField var crashReporter: CrashReporter? = null
    @JvmField var screenshotSaver: SessionStopperImpl? = null
    @JvmField var sessionHolder: UxConfig? = null
    @JvmField var eventSender: StoryViewHelper? = null
    @JvmField var screenTracker: ScreenEventTracker? = null
    @JvmField var touchTracker: DeviceMemory? = null
    @JvmField var gestureRecorder: GestureRecorder? = null
    @JvmField var frameRecorder: FrameRecorder? = null
    @JvmField var screenFlowManager: ScreenFlowManager? = null

    /**
     * Touches waiting for their gestures; the store is made on first use.
     */
    @JvmField val touchStore = AtomicReference(lazy { PendingTouchStore() })

    /**
     * The session's screen flow is kept in the event buffer.
     */
    fun flowStore(): EventBuffer = getEventBuffer()

    /**
     * Makes sure the fragment helper exists before fragment trees are walked.
     */
    fun prepare() {
        getAppState()
    }

    fun getAppState(): FragmentHelper =
        appState ?: FragmentHelper().also { appState = it }

    fun getNetworkSender(): ViewFinder {
        networkSender?.let { return it }
        // A Storage assigned earlier is reused and shares the same sessionStore that ViewFinder
        // also receives.
        val storage = this.storage ?: Storage(config.sessionStore).also {
            this.storage = it
        }
        return ViewFinder(storage, config.sessionStore).also {
            networkSender = it
        }
    }

    fun getEventPipeline(): FragmentTracker {
        eventPipeline?.let { return it }

        // sink is created only here, so a ScreenReporter set from outside is kept; it uses the
        // cached UxConfig from getSessionHolder.
        if (sink == null) {
            val sessionHolder = getSessionHolder()
            sink = ScreenReporter(sessionHolder)
        }

        // A new ScreenTracker with its own ScreenState is made here, but only once, because the
        // result is cached in eventPipeline.
        return FragmentTracker(
            memoryBuffer,
            threadPool,
            sink!!,
            ScreenTracker(ScreenState())
        ).also {
            eventPipeline = it
        }
    }

    fun getScreenTracker(): ScreenEventTracker {
        if (screenTracker == null) {
            // Api33Compat is used from API level 33; older devices get LegacyCompat.
            val hashProvider = CompatWrapper(
                if (Build.VERSION.SDK_INT >= 33)
                    Api33Compat()
                else
                    LegacyCompat()
            )

            val enabled = ScreenChangeDetector.enabled

            // This EnvironmentProvider is the same sessionClock that getCrashReporter reuses.
            if (sessionClock == null) {
                sessionClock = EnvironmentProvider()
            }

            val changeDetector = ScreenChangeDetector(
                sessionClock!!,
                hashProvider
            )

            val eventBuffer = getEventBuffer()
            val sessionHolder = getSessionHolder()
            val pipeline = getEventPipeline()

            if (lifecycleMonitor == null) {
                // getCore builds and caches AnalyticsCore, and in doing so forces lazyProvider, so
                // the GestureTracker exists before getEventProvider is called below.
                lifecycleMonitor = LifecycleMonitor(getCore())
            }

            if (eventLogger == null) {
                // Shared with getCore and getRecorder, which create it themselves if this getter
                // has not run yet.
                eventLogger = EventLogger(getEventBuffer())
            }

            val eventProvider = getEventProvider()

            screenTracker = ScreenEventTracker(
                changeDetector,
                eventBuffer,
                sessionHolder,
                pipeline,
                lifecycleMonitor!!,
                eventLogger!!,
                eventProvider
            )
        }

        return screenTracker!!
    }

    fun getContextProvider(): ContextProvider {
        contextProvider?.let { return it }

        val provider = ContextProvider()
        contextProvider = provider

        return provider
    }

    fun getIdStore(): IdStore = idStore ?: IdStore().also { idStore = it }

    /**
     * Every collaborator is taken from the cached getters or fields, so AnalyticsCore sees the
     * same buffer, pipeline and gesture tracker as the screen tracker.
     */
    fun getCore(): AnalyticsCore {
        analyticsCore?.let { return it }

        val eventBuffer = getEventBuffer()
        val pipeline = getEventPipeline()
        val logger = config.occlusionManager
        val sessionStore = config.sessionStore
        val touchDetector = TouchTracker()
        val rageClickDetector = this.rageClickDetector ?: run {
            val clickCount = RageClickConfig.values[0]
            val timeWindow = RageClickConfig.values[1].toFloat() / 1000f
            val radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_MM,
                RageClickConfig.values[2].toFloat(),
                AppInfo.context().resources.displayMetrics
            ).toInt()
            DebugLog.tag("rageClickDetector")
            RageState(clickCount, timeWindow, radius)
        }.also { this.rageClickDetector = it }
        val currentSession = getEventProvider()
        // When neither the field nor UxCamController.appKey is set, null is stored and the !!
        // throws NullPointerException, so getCore needs the app key to be known first.
        val appKeyConfig = (this.appKeyConfig ?: UxCamController.appKey?.let {
            AppKeyConfig(it, dependencies.keyStore())
        }.also { this.appKeyConfig = it })!!
        // Gets the same cached buffer, id store and pipeline as the other getters.
        val sessionRecorder = this.sessionRecorder ?: SessionRecorder(
            getEventBuffer(),
            getIdStore(),
            getEventPipeline()
        ).also { this.sessionRecorder = it }
        val eventLogger = this.eventLogger ?: EventLogger(getEventBuffer()).also {
            this.eventLogger = it
        }

        // IO and Default dispatchers are passed in so that AnalyticsCore does not choose its own
        // threads.
        return AnalyticsCore(
            eventBuffer,
            pipeline,
            logger,
            sessionStore,
            touchDetector,
            rageClickDetector,
            currentSession,
            appKeyConfig,
            sessionRecorder,
            eventLogger,
            Dispatchers.IO,
            Dispatchers.Default
        ).also { analyticsCore = it }
    }

    fun getEventBuffer(): EventBuffer = eventBuffer ?: EventBuffer().also { eventBuffer = it }

    fun getRecorder(): UxCamController {
        recorder?.let { return it }

        // Arguments are evaluated in order, so building the SessionStopperImpl can trigger
        // getScreenTracker and, through it, getCore before the lifecycle monitor argument is
        // checked.
        return UxCamController(
            getContextProvider(),
            AppInfo.application(),
            screenshotSaver ?: SessionStopperImpl(
                getContextProvider(),
                getScreenTracker()
            ).also { screenshotSaver = it },
            getSessionHolder(),
            lifecycleMonitor ?: LifecycleMonitor(getCore()).also { lifecycleMonitor = it },
            getEventBuffer(),
            eventLogger ?: EventLogger(getEventBuffer()).also { eventLogger = it }
        ).also { recorder = it }
    }

    fun getCrashReporter(): CrashReporter {
        // getAppState and getEventPipeline are called twice each but return the same cached
        // instances, so the helper and the crash reporter share them.
        return crashReporter ?: CrashReporter(
            getContextProvider(),
            AppInfo.application(),
            getSessionHolder(),
            eventSender ?: StoryViewHelper(
                getContextProvider(),
                getAppState(),
                getEventPipeline()
            ).also { eventSender = it },
            getAppState(),
            getEventPipeline(),
            sessionClock ?: EnvironmentProvider().also { sessionClock = it }
        ).also { crashReporter = it }
    }

    fun getSessionHolder(): UxConfig = sessionHolder ?: UxConfig().also { sessionHolder = it }

    /**
     * Reading value runs the lazy body on the first call and returns the cached tracker
     * afterwards.
     */
    fun getEventProvider(): GestureTracker = lazyProvider.value as GestureTracker

    companion object {
        @JvmField
        var instance: DependencyContainer? = null

        @JvmStatic
        fun getInstance(): DependencyContainer {
            // On first call, creates the container from the SdkCore and SessionContext singletons.
            // Assigning instance directly changes the container that every later call returns.
            if (instance == null) {
                instance = DependencyContainer(
                    SdkCore.getInstance(),
                    SessionContext.getInstance()
                )
            }

            return instance!!
        }
    }
}
