/*
 * Collects a session's screen entries and its user and internal events, and exposes derived views
 * of them: the current screen, the set of distinct screens and a count of gestures outside certain
 * types. buildJson serialises user events first and internal events after them into one array. The
 * screenJson and eventJson arrays can only be replaced through their clear methods.
 */
package app.gesture

import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import util.ScreenUtil

class EventBuffer {
    val screens = ArrayList<ScreenEntry>()
    val events = ArrayList<EventEntry>()
    val internalEvents = ArrayList<EventEntry>()

    var screenJson: JSONArray = JSONArray()
        private set

    var eventJson: JSONArray = JSONArray()
        private set

    var timeScale: Float = 0.0f
    var screenName: String? = null

    /**
     * Seconds recorded in the running session so far, 0 while no session runs.
     */
    val recordedTime: Float
        get() = if (SessionTimer.startTime > 0L) ScreenUtil.secondsSince(SessionTimer.startTime) else 0.0f

    /**
     * Gives the name of the most recently added screen, or "" when no screen has been recorded.
     */
    val currentScreen: String
        get() = if (screens.isNotEmpty()) {
            screens[screens.size - 1].name
        } else {
            ""
        }

    fun clearEventJson() {
        eventJson = JSONArray()
    }

    fun clearScreenJson() {
        screenJson = JSONArray()
    }

    /**
     * Adds one ScreenInfo per screen entry. Repeated names collapse only as far as ScreenInfo's
     * equality treats them as equal.
     */
    fun getUniqueScreens(): HashSet<ScreenInfo> {
        val uniqueScreenNames = HashSet<ScreenInfo>()

        for (screen in screens) {
            uniqueScreenNames.add(ScreenInfo(screen.name))
        }

        return uniqueScreenNames
    }

    /**
     * Skips gestures of types 2, 3, 4, 5 and 10, so a screen whose gestures have types [1, 2, 10,
     * 7] adds 2.
     */
    fun countEvents(): Int {
        var eventCount = 0

        for (screen in screens) {
            for (event in screen.gestures) {
                when (event.type) {
                    2, 3, 4, 5, 10 -> {}
                    else -> eventCount++
                }
            }
        }

        return eventCount
    }

    fun buildJson(): JSONArray {
        val jsonArray = JSONArray()
        appendEvents(events, jsonArray)
        appendEvents(internalEvents, jsonArray)
        return jsonArray
    }

    companion object {
        @JvmStatic
        fun appendEvents(events: ArrayList<EventEntry>, jsonArray: JSONArray) {
            // A JSONException ends the loop early, and entries already put stay in the array.
            try {
                for (eventEntry in events) {
                    val eventJson = JSONObject()
                    eventJson.put("name", eventEntry.name)

                    // Locale.ENGLISH keeps a dot as the decimal separator so toFloat can parse the
                    // result, for example 1.23456 becomes "1.235" and then 1.235f.
                    val timeFormatted =
                        String.format(Locale.ENGLISH, "%.3f", eventEntry.time)

                    eventJson.put("time", timeFormatted.toFloat())
                    eventJson.put("screen", eventEntry.screen)

                    // The internal flag is written only when it is true, and params only when it
                    // is present.
                    if (eventEntry.isInternal) {
                        eventJson.put("internal", true)
                    }

                    val params = eventEntry.params
                    if (params != null) {
                        eventJson.put("params", JSONObject(params))
                    }

                    jsonArray.put(eventJson)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
