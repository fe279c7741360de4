/*
 * Turns gesture-detector callbacks into Gesture records and files them under the screen entries of
 * the event buffer. Taps, double taps, long presses and flings go straight through recordGesture.
 * Scroll points pile up in gestures until a swipe, a new touch-down or another gesture merges them
 * into one move of type 11. recordGesture shifts coordinates by the session offsets and stamps an
 * orientation. processGesture drops touches on occluded views and picks the screen entry, and
 * deliverGesture stores the gesture, feeds rage-tap tracking in rageState and asks the renderer
 * for a capture.
 */
package app.gesture

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import android.view.GestureDetector.OnDoubleTapListener
import android.view.GestureDetector.OnGestureListener
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ScaleGestureDetector.SimpleOnScaleGestureListener
import android.view.ViewGroup
import android.view.WindowManager
import capture.WindowScanner
import com.uxcam.SdkGlobals
import compose.ScanNode
import compose.ScanNodes
import core.SdkCore
import masking.OccludedViewHolder
import model.Gesture
import model.OccludedComposable
import model.PendingTouch
import model.RootViewInfo
import render.Renderer
import state.SessionContext
import touch.PendingTouchStore
import util.ScreenUtil
import java.util.Collections
import java.util.Objects
import kotlin.math.abs
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size

/**
 * renderer and viewFinder are used only for the capture in deliverGesture, and rageState holds the
 * current tap chain with its limits and listener.
 */
class GestureTracker(renderer: Renderer, viewFinder: ViewFinder, rageState: RageState) : SimpleOnScaleGestureListener(), OnGestureListener, OnDoubleTapListener {
	/**
	 * Pending scroll points (type 12) of the current move; it is replaced by a fresh list each
	 * time the points are merged and sent, so the merged gesture keeps the old list as its own.
	 */
	var gestures = ArrayList<Gesture>()
	val renderer = renderer
	val viewFinder = viewFinder
	val rageState = rageState

	init {
		val dimensions = SdkConfig.indicatorSize
		val width = dimensions[0]
		val height = dimensions[1]
		val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, dimensions[2].toFloat(), ScreenUtil.getApplicationContext().resources.displayMetrics)
	}

	/**
	 * Ends the current rage-tap chain: it reports the chain only if it reached the threshold, then
	 * clears the chain and the counter in every case.
	 */
	fun flushRageGestures() {
		with(rageState) {
			if (count >= threshold) {
				listener?.let { (it as RageReporter).onRage(rageGestures) }
			}

			rageGestures = ArrayList()
			count = 0
		}
	}

	/**
	 * Builds a Gesture at screen point (x, y) with the given type code and session-relative time,
	 * then either queues it as a move point or hands it to processGesture. Any exception is caught
	 * and only tagged in the debug log, so a failing gesture is lost rather than thrown into the
	 * touch callback.
	 */
	fun recordGesture(x: Float, y: Float, type: Int) {
		try {
			val occlusionManager = SdkCore.Companion.getInstance().occlusionManager
			// The shared container is created on first use; the same check recurs before each
			// later access in this class.
			if (DependencyContainer.instance == null) {
				DependencyContainer.instance = DependencyContainer(SdkCore.Companion.getInstance(), SessionContext.Companion.getInstance())
			}
			val container = DependencyContainer.instance!!
			// On a screen with an active occlusion the gesture is dropped before anything is
			// recorded.
			if (occlusionManager.hasOcclusion(container.getEventPipeline().screenState.currentScreenName())) {
				val occlusionManager1 = SdkCore.Companion.getInstance().occlusionManager
				if (DependencyContainer.instance == null) {
					DependencyContainer.instance = DependencyContainer(SdkCore.Companion.getInstance(), SessionContext.Companion.getInstance())
				}
				val container1 = DependencyContainer.instance!!
				val occlusion = occlusionManager1.findOcclusion(container1.getEventPipeline().screenState.currentScreenName())
				if (occlusion != null && occlusion.isActive()) {
					return
				}
			}

			val time = ScreenUtil.secondsSince(SessionTimer.startTime)
			val g = Gesture(type, time, x.toInt(), y.toInt(), x.toInt(), y.toInt(), System.currentTimeMillis())

			val session = SdkCore.Companion.getInstance().sessionStore
			val halfWidth = session.offsetX
			val halfHeight = session.offsetY
			// Only x and y become relative to the session offsets: a tap at x 540 with offsetX 40
			// is stored as 500. processGesture adds the offsets back when it moves a gesture to an
			// earlier screen.
			g.x = (g.x - halfWidth)
			g.y = g.y - halfHeight
			for (i in g.gestures) {
				i.x = (i.x - halfWidth)
				i.y = (i.y - halfHeight)
			}

			// A missing or non-Activity current activity makes this cast throw, and the outer
			// catch then drops the gesture.
			val mActivity = ScreenUtil.getCurrentActivity() as Activity

			val location = IntArray(2)
			if (mActivity.window != null) {
				val containerView = mActivity.window.decorView
				containerView.getLocationOnScreen(location)
			}

			val current: Context = ScreenUtil.getApplicationContext()
			val currentOrientation = current.getSystemService(Context.WINDOW_SERVICE) as WindowManager
			val config: Configuration = current.resources.configuration
			// For example, rotation 1 with a portrait configuration also yields 2, while rotation
			// 0 with a portrait configuration yields 1.
			val rotation = currentOrientation.defaultDisplay.rotation
			// 2 when the device's natural orientation is landscape
			val naturalOrientation = if (((rotation == 0 || rotation == 2) && config.orientation == Configuration.ORIENTATION_LANDSCAPE) ||
				((rotation == 1 || rotation == 3) && config.orientation == Configuration.ORIENTATION_PORTRAIT)
			) {
				2
			} else {
				1
			}

			val mDisplay = ScreenUtil.getApplicationContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
			val displayRotation = mDisplay.defaultDisplay.rotation

			// Maps display rotation to an orientation code relative to the natural orientation. A
			// naturally portrait device at rotation 1 gets 0, a naturally landscape one at
			// rotation 1 gets 3, and unknown rotations give -1.
			g.orientation = when (naturalOrientation) {
				1 -> when (displayRotation) {
					0 -> 1
					1 -> 0
					2 -> 3
					3 -> 2
					else -> -1
				}
				2 -> when (displayRotation) {
					0 -> 0
					1 -> 3
					2 -> 2
					3 -> 1
					else -> -1
				}
				else -> -1
			}

			// true when g itself needs no further processing
			fun handleGestureCombination(): Boolean {
				// Move points are only queued here; they reach processGesture later as one merged
				// gesture.
				return if (g.type == 12) {
					gestures.add(g)
					true
				} else {
					// Types 2 to 5 are the swipe codes onFling records: 2 up, 3 down, 4 left, 5
					// right.
					if (gestures.isNotEmpty() &&
						(g.type == 2 || g.type == 3 || g.type == 4 || g.type == 5)
					) {
						// a swipe closes the pending move: send the move, then the swipe
						val combinedGesture = gestures[0].duplicate()
						// The merged move takes its fields from the first point and absorbs the
						// whole list through mergeGestures.
						combinedGesture.gestures = gestures
						combinedGesture.mergeGestures()
						combinedGesture.type = 11
						processGesture(combinedGesture)


						// The swipe is re-sent as a copy of the last move point carrying the swipe
						// type, with its raw position taken from the merged move. Returning true
						// keeps g itself from being processed.
						val combinationGesture = gestures[gestures.size - 1].duplicate()
						combinationGesture.type = g.type
						combinationGesture.rawX = combinedGesture.x
						combinationGesture.rawY = combinedGesture.y
						processGesture(combinationGesture)
						gestures = ArrayList()
						true
					} else if (gestures.isNotEmpty()) {
						// direction from the very first and very last point only
						val startPointGesture = gestures[0].duplicate()
						val endPointGesture = gestures[gestures.size - 1].duplicate()
						try {
							val gestureType = getDirection(startPointGesture.x.toFloat(), startPointGesture.y.toFloat(), endPointGesture.x.toFloat(), endPointGesture.y.toFloat())
							when (gestureType) {
								2 -> startPointGesture.type = 3
								1 -> startPointGesture.type = 2
								4 -> startPointGesture.type = 5
								3 -> startPointGesture.type = 4
								else -> {
								}
							}
						} catch (e: Exception) {
							e.printStackTrace()
						}

						//after this gesture, empty the gestures variable
						val combinedGesture = gestures[0].duplicate()
						combinedGesture.type = 11
						combinedGesture.gestures = gestures
						combinedGesture.mergeGestures()
						processGesture(combinedGesture)
						gestures = ArrayList()
						// Returns false so g, which is neither a move point nor a swipe, is still
						// processed on its own after the move is flushed.
						false
					} else {
						false
					}
				}
			}

			// With no pending points this path covers every non-move gesture.
			if (!handleGestureCombination()) {
				processGesture(g)
			}
		} catch (ex: Exception) {
			DebugLog.tag("m6")
		}
	}

	/**
	 * Decides whether a gesture is stored and on which screen entry. Type 10 bypasses both the
	 * recording gate and the occluded-view filter.
	 */
	fun processGesture(g: Gesture) {
		if (DependencyContainer.instance == null) {
			DependencyContainer.instance = DependencyContainer(SdkCore.Companion.getInstance(), SessionContext.Companion.getInstance())
		}
		val container = DependencyContainer.instance!!

		// Gestures pass only when the event buffer has a positive recorded time, when deferring is
		// off, or when the type is 10. Otherwise they are silently dropped.
		if (container.getEventBuffer().recordedTime > 0.0f || !SdkConfig.deferGestures || g.type == 10) {
			if (DependencyContainer.instance == null) {
				DependencyContainer.instance = DependencyContainer(SdkCore.Companion.getInstance(), SessionContext.Companion.getInstance())
			}
			val container1 = DependencyContainer.instance!!
			g.screenName = container1.getEventPipeline().screenState.currentScreenName()

			if (g.type != 10) {
				val x = g.rawX
				val y = g.rawY

				var foundDuplicate = false
				// Compares raw coordinates with each view's on-screen bounds; collected or
				// disabled views are skipped.
				val targets = SdkCore.Companion.getInstance().sessionStore.occludedViews
				for (i in targets) {
					if (i.viewRef.get() == null || !i.enabled) continue
					val location = IntArray(2)
					val view = i.viewRef.get()
					view!!.getLocationOnScreen(location)
					val targetX = location[0]
					val targetY = location[1]
					val width = view.width
					val height = view.height

					val bWidth = targetX + width
					val bHeight = targetY + height

					// Bounds are inclusive on both ends, so a view at x 100 with width 50 catches
					// raw x from 100 to 150.
					val xInBounds = x in targetX..bWidth
					val yInBounds = y in targetY..bHeight
					if (Objects.equals(g.screenName, i.screenName) && xInBounds && yInBounds) {
						foundDuplicate = true
						break
					}
				}

				if (foundDuplicate) return
			}

			if (DependencyContainer.instance == null) {
				DependencyContainer.instance = DependencyContainer(SdkCore.Companion.getInstance(), SessionContext.Companion.getInstance())
			}
			val container2 = DependencyContainer.instance!!
			// The newest screen entry normally receives the gesture.
			val screens = container2.getEventBuffer().screens
			val lastGestureInList = screens[screens.size - 1]
			val timeDiff = (g.time - lastGestureInList.startTime)
			val sArr = SdkCore.Companion.getInstance()

			// A gesture less than one second after the newest screen started is credited to the
			// screen before it. If there is no earlier screen, the gesture is dropped.
			if (timeDiff < 1 && g.type != 10) {
				val i = screens.indexOf(lastGestureInList) - 1
				if (i >= 0) {
					run {
						// g.time minus timeDiff equals the newest screen's start time. A gesture
						// at 5.4 s on a screen started at 5.0 s is stamped 5.0 s, and a negative
						// result is clamped to 0.
						val difference = g.time - timeDiff
						g.time = if (difference < 0) 0.0f else difference
						// Restores the absolute coordinates that recordGesture subtracted, only
						// for gestures moved to the earlier screen.
						g.x += sArr.sessionStore.offsetX
						g.y += sArr.sessionStore.offsetY

						if (DependencyContainer.instance == null) {
							DependencyContainer.instance = DependencyContainer(SdkCore.Companion.getInstance(), SessionContext.Companion.getInstance())
						}
						val container3 = DependencyContainer.instance!!
						deliverGesture(g, container3.getEventBuffer().screens[i])
					}
				}
			} else {

				deliverGesture(g, lastGestureInList)
			}
		}
	}

	/**
	 * Stores g on its screen entry, updates rage-tap tracking, starts a screen capture and
	 * attaches any matching pending touch details. Rage tracking and capture still run when an
	 * active occlusion keeps g out of the screen's list.
	 */
	fun deliverGesture(g: Gesture, lastGesture: ScreenEntry) {
		val core = SdkCore.Companion.getInstance()
		val screenName = lastGesture.name
		val hasOcclusion = core.occlusionManager.hasOcclusion(screenName)
		val occlusion = SdkCore.Companion.getInstance().occlusionManager.findOcclusion(lastGesture.name)
		if (!(hasOcclusion && occlusion != null && occlusion.isActive())) {
			lastGesture.gestures.add(g)
		}

		// Only single taps (0) and double taps (1) count towards rage detection.
		if (g.type == 0 || g.type == 1) {
			val state = rageState
			if (state.rageGestures.isEmpty()) {
				state.add(g)
			} else {
				val previous = state.rageGestures[state.rageGestures.size - 1]
				val dx = g.x - previous.x
				val dy = g.y - previous.y
				val distance = Math.sqrt((dy * dy + dx * dx).toDouble()).toFloat()
				val elapsed = g.time - previous.time
				val previousType = previous.type
				val maxInterval = state.maxInterval
				val maxDistance = state.maxDistance
				// A tap joins the chain when it is close enough in space and time to the previous
				// one, and both limits double after a double tap. With maxDistance 20, a tap at
				// (112, 116) after one at (100, 100) is exactly 20 away and joins if it is also
				// within maxInterval.
				if ((previousType == 0 && distance <= maxDistance && elapsed <= maxInterval) ||
					(previousType == 1 && distance <= maxDistance * 2 && elapsed <= maxInterval * 2)
				) {
					state.add(g)
				} else {
					// A broken chain is reported only if it reached the threshold, and then a new
					// chain starts with this tap.
					if (state.count >= state.threshold) {
						state.listener?.let { (it as RageReporter).onRage(state.rageGestures) }
					}
					state.rageGestures = ArrayList()
					state.count = 0
					state.add(g)
				}
			}
		}

		// Capture happens only when the window scanner holds windows; the callback ties the result
		// to g and its screen entry.
		val renderGestures = WindowScanner.windows
		val callback = GestureCaptureCallback(this, g, lastGesture)
		if (renderGestures.isNotEmpty()) {
			var lastWindow = renderGestures[0]

			// React Native's trace-update overlay sits in the first window; use the one below it
			val lastView = lastWindow.viewRef.get()
			val webview =
				if (lastView is ViewGroup && lastView.childCount > 0)
					lastView.getChildAt(0).javaClass.name.contains("com.facebook.react.views.traceupdateoverlay.TraceUpdateOverlay")
				else false

			if (webview)
				lastWindow = renderGestures[1]

			val core1 = SdkCore.Companion.getInstance()
			val composableRegistry = SdkCore.Companion.getInstance().occludeComposables()
			val activity = ScreenUtil.getCurrentActivity() as Activity
			if (DependencyContainer.instance == null) {
				DependencyContainer.instance = DependencyContainer(SdkCore.Companion.getInstance(), SessionContext.Companion.getInstance())
			}
			val container = DependencyContainer.instance!!
			val captureSettings = SdkConfig.captureSettings
			val mode = SdkConfig.viewFinderMode
			val rootViews = (viewFinder as ViewFinder).findRootViews(activity, captureSettings, mode)
			val timestamp = ScreenUtil.secondsSince(SessionTimer.startTime)
			val occludedViews = core1.sessionStore.occludedViews
			val occludedComposables: Iterable<*> = Collections.unmodifiableList(composableRegistry.occludeComposableList)
			val handler = CaptureResultHandler(callback)
			val capturer = renderer as Renderer
			val sessionContext = SessionContext.Companion.getInstance()
			// The session's occluded-view holder is created on demand and refreshed with the
			// current occluded views before capture.
			if (sessionContext.occludedViewHolder == null) {
				sessionContext.occludedViewHolder = OccludedViewHolder()
			}
			sessionContext.occludedViewHolder?.views = occludedViews

			// Without a live view in the chosen window, the handler gets a null result instead of
			// a capture.
			if (lastWindow != null && lastWindow.viewRef.get() != null) {
				val roots = rootViews.toList()
				val views = roots.map { (it as RootViewInfo).view }
				val nodes = views.map { ScanNode.ViewRoot(it) }
				val composables = ArrayList<Any?>()
				for (node in nodes) {
					composables.addAll(ScanNodes.collect(node))
				}
				// When no composables are found under the root views, the capture runs directly.
				if (composables.isNotEmpty()) {
					val hits = ArrayList<OccludedComposable>()
					val iterator = occludedComposables.iterator()
					if (iterator.hasNext()) {
						// an occluded composable entry ends here with a NullPointerException
						iterator.next() as OccludedComposable
						throw NullPointerException()
					}
					val hit = hits.firstOrNull {
						Rect(Offset(0.0f, 0.0f), Size(0.0f, 0.0f)).contains(Offset(g.x.toFloat(), g.y.toFloat()))
					}
					if (hit != null) {
						handler.onCaptured(null)
					} else {
						capturer.capture(handler, lastWindow, timestamp)
					}
				} else {
					capturer.capture(handler, lastWindow, timestamp)
				}
			} else {
				handler.onCaptured(null)
			}
		}

		if (DependencyContainer.instance == null) {
			DependencyContainer.instance = DependencyContainer(SdkCore.Companion.getInstance(), SessionContext.Companion.getInstance())
		}
		val container1 = DependencyContainer.instance!!
		// The !! makes a missing touch store throw here.
		val gestureAlbum = container1.touchStore.get()!!
		val store = gestureAlbum.value as PendingTouchStore
		val duplicates = ArrayList<PendingTouch>()
		// Pending touches at exactly g's stored x and y hand their info to g's details. They are
		// collected first and removed after the loop, not during iteration.
		for (i in store.touches) {
			if (g.x == i.x && g.y == i.y) {
				g.details!!.attach(i.info)
				duplicates.add(i)
			}
		}
		store.touches.removeAll(duplicates)
	}

	override fun onDoubleTapEvent(e: MotionEvent): Boolean {
		return false
	}

	override fun onDoubleTap(e: MotionEvent): Boolean {
		// Records a double tap as type 1 at the raw screen position; returning false leaves the
		// event unconsumed.
		recordGesture(e.rawX, e.rawY, 1)
		return false
	}

	override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
		// A confirmed single tap becomes type 0.
		motionEvent?.apply { recordGesture(rawX, rawY, 0) }

		return false
	}

	override fun onSingleTapUp(e: MotionEvent): Boolean {
		return false
	}

	/**
	 * A new touch-down closes any move still pending from the previous touch, so points from two
	 * separate drags are never merged together.
	 */
	override fun onDown(e: MotionEvent): Boolean {


		if (e != null) {
			if (gestures.isNotEmpty()) {
				//there are still items in the list, this is a new gesture, process it, and then start a new chain
				val combinedGesture = gestures[0].duplicate()
				combinedGesture.type = 11
				combinedGesture.gestures = gestures
				combinedGesture.mergeGestures()
				processGesture(combinedGesture)
				gestures = ArrayList()

			}
		}

		// When configured, the window scanner runs a fresh scan on each touch-down.
		if (SdkConfig.refreshWindowsOnTouch) {
			WindowScanner(SdkGlobals.windowSource, SessionContext.Companion.getInstance().viewState()).scan()
		}
		return false
	}

	override fun onShowPress(e: MotionEvent) {


	}

	override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
		if (e1 != null && e2 != null) {

			// A fling is recorded at its end point e2 only when the speed along the movement's
			// axis exceeds 1. Directions 2, 1, 4 and 3 become types 3, 2, 5 and 4.
			val direction = getDirection(e1.rawX, e1.rawY, e2.rawX, e2.rawY)
			if (direction == 2 && abs(velocityY) > 1) {
				recordGesture(e2.rawX, e2.rawY, 3)
			} else if (direction == 1 && abs(velocityY) > 1) {
				recordGesture(e2.rawX, e2.rawY, 2)
			} else if (direction == 4 && abs(velocityX) > 1) {
				recordGesture(e2.rawX, e2.rawY, 5)
			} else if (direction == 3 && abs(velocityX) > 1) {
				recordGesture(e2.rawX, e2.rawY, 4)
			}
		}

		return false
	}

	override fun onScale(detector: ScaleGestureDetector): Boolean {
		return false
	}

	override fun onLongPress(e: MotionEvent) {
		if (e != null) {
			// Long presses are recorded as type 6.
			recordGesture(e.rawX, e.rawY, 6)
		}
	}

	override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
		if (e1 != null && e2 != null) {
			// The first scroll event of a move also records the start point from e1, so the move
			// begins where the finger went down; later events add only e2.
			if (gestures.isEmpty()) {
				//start of move
				recordGesture(e1.rawX, e1.rawY, 12)
			}
			recordGesture(e2.rawX, e2.rawY, 12)
		}

		return false
	}

	companion object {
		// 1 up, 2 down, 3 left, 4 right
		@JvmStatic
		fun getDirection(x1: Float, y1: Float, x2: Float, y2: Float): Int {
			// Converts the movement into an angle in [0, 360) with screen y flipped, so up is 90.
			// Moving from (0, 0) to (10, 0) gives atan2 0, then 180 after adding π, then 360 after
			// adding 180, and 0 after mod 360, so right (4). Moving to (0, -10) gives 90, so up
			// (1). An exact 45 counts as up and an exact 135 as left.
			val degrees = ((Math.atan2((y1 - y2).toDouble(), (x2 - x1).toDouble()) + Math.PI) * 180.0 / Math.PI + 180.0) % 360.0
			return when {
				degrees >= 45.0 && degrees < 135.0 -> 1
				degrees >= 0.0 && degrees < 45.0 -> 4
				degrees >= 315.0 && degrees < 360.0 -> 4
				degrees >= 225.0 && degrees < 315.0 -> 2
				else -> 3
			}
		}
	}

}
