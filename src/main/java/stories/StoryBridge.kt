/*
 * Receives JSON action messages from story page scripts through a JavaScript interface and
 * dispatches each to an overridable hook. executeAction parses the string on the calling thread,
 * reads the action name, then launches a coroutine on the main dispatcher where a when block picks
 * the hook; nested payloads under "data" are unpacked for sharing, analytics, storage and swipe
 * actions. All hooks are empty by default, so subclasses supply the behaviour, and for branches
 * that read a data object, a missing one leads to no hook call.
 */
package stories

import android.webkit.JavascriptInterface
import config.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import utils.DimensionUtils

abstract class StoryBridge {
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    @JavascriptInterface
    @Throws(JSONException::class)
    fun executeAction(jsonString: String?) {
        if (null == jsonString) return
        // Malformed JSON throws JSONException here, on the calling thread, before any coroutine is
        // launched.
        val jsonObject = JSONObject(jsonString)
        val action: String? = DimensionUtils.optString("action", null, jsonObject)
        // Dispatch is asynchronous: executeAction returns to the script before the hook runs.
        scope.launch {
            when (action) {
                "STORY_SEEN" -> {
                    onStorySeen(jsonObject)
                }

                "STORY_MUTED" -> {
                    onStoryMuted(jsonObject)
                }

                "STORY_UNMUTED" -> {
                    onStoryUnmuted(jsonObject)
                }

                "STORY_LOADED" -> {
                    onStoryLoaded(jsonObject)
                }

                "STORY_SLIDE_OPEN" -> {
                    onSlideOpen(jsonObject)
                }

                "OPEN_NEXT_STORY" -> {
                    onOpenNextStory()
                }

                "STORY_ACTION" -> {
                    // A share request must have data.type equal to "SHARE_STORY" and a String
                    // data.data.url; for example {"type":"SHARE_STORY","data":{"url":"u","id":7}}
                    // calls onShareStory("u", 7) and ends the coroutine. Anything else falls
                    // through to the generic handling below.
                    DimensionUtils.optJsonObject(jsonObject, "data", null)?.let {
                        if (it.opt("type") == "SHARE_STORY") {
                            val data = DimensionUtils.optJsonObject(it, "data", null)
                            if (data != null && data.opt("url") is String) {
                                val url = data["url"] as String
                                // Only an Int or Long id is used; any other type, including
                                // String, becomes 0.
                                val id = when (data.opt("id")) {
                                    is Int -> (data["id"] as Int).toLong()
                                    is Long -> data["id"] as Long
                                    else -> 0L
                                }
                                onShareStory(url, id)
                                return@launch
                            }
                        }
                    }
                    // getJSONObject and getString throw if data or type has the wrong JSON type;
                    // the exception is raised inside the coroutine, not back to the script.
                    val data: JSONObject? =
                        if (jsonObject.has("data")) jsonObject.getJSONObject("data") else null
                    if (data != null) {
                        val type: String? = if (data.has("type")) data.getString("type") else null
                        if (type != null) {
                            AppConfig.instance
                        }
                    }
                }

                "OPEN_PREV_STORY" -> {
                    onOpenPrevStory()
                }

                "STORY_ANALYTICS_EVENT" -> {
                    val data: JSONObject? =
                        if (jsonObject.has("data")) jsonObject.getJSONObject("data") else null
                    if (data != null) {
                        val action: String? =
                            if (data.has("action")) data.getString("action") else null
                        if (action != null) {
                            when (action) {
                                "story_started" -> {
                                    // story_id may arrive as Long, Int or numeric String: "42"
                                    // gives onStoryStarted(42), while "abc", a Double or a missing
                                    // id gives no call.
                                    when (val value = data.opt("story_id")) {
                                        is Long -> {
                                            onStoryStarted(value)
                                        }

                                        is Int -> {
                                            onStoryStarted(value.toLong())
                                        }

                                        is String -> {
                                            value.toLongOrNull()?.let {
                                                onStoryStarted(it)
                                            }
                                        }
                                    }
                                }
                            }
                            AppConfig.instance
                        }
                    }
                }

                "AD_LOADED" -> {
                    onAdLoaded(jsonObject)
                }

                "AD_FAILED" -> {
                    onAdFailed(jsonObject)
                }

                "STORY_CLOSED" -> {
                    onStoryClosed(jsonObject)
                }

                "STORAGE_GET" -> {
                    DimensionUtils.optJsonObject(jsonObject, "data", null)?.let {
                        val key = it.optString("key") ?: return@launch
                        // optLong yields 0 when storyId is missing or not convertible to a number,
                        // so such a request reaches onStorageGet with storyId 0.
                        onStorageGet(key, it.optLong("storyId"))
                    }
                }

                "STORAGE_SET" -> {
                    DimensionUtils.optJsonObject(jsonObject, "data", null)?.let {
                        val key = it.optString("key") ?: return@launch
                        // A set request needs both key and value; a clear request needs only the
                        // key.
                        val value = it.optString("value") ?: return@launch
                        onStorageSet(key, value)
                    }
                }

                "STORAGE_CLEAR" -> {
                    DimensionUtils.optJsonObject(jsonObject, "data", null)?.let {
                        val key = it.optString("key") ?: return@launch
                        onStorageClear(key)
                    }
                }

                "PREVENT_SWIPE_ACTION" -> {
                    DimensionUtils.optJsonObject(jsonObject, "data", null)?.let {
                        // Only the Boolean true triggers onPreventSwipe; false, the string "true"
                        // or a missing value do nothing.
                        when (it.opt("value")) {
                            true -> {
                                onPreventSwipe()
                            }

                            else -> {
                                // do nothing
                            }
                        }
                    }
                }

                else -> {
                    // Unknown actions are converted to text but reach no hook.
                    jsonObject.toString()
                }
            }
        }
    }


    /**
     * Default hooks do nothing; each is invoked from the coroutine above, so overrides run on the
     * main thread and may touch views.
     */
    open fun onStorageGet(key: String, storyId: Long) {
    }

    open fun onStorageSet(key: String, value: String) {
    }

    open fun onStorageClear(key: String) {
    }

    open fun onShareStory(url: String, storyId: Long) {
    }

    @Throws(JSONException::class)
    open fun onStorySeen(data: JSONObject) {
    }

    open fun onStoryMuted(data: JSONObject) {
    }

    open fun onStoryUnmuted(data: JSONObject) {
    }

    open fun onStoryLoaded(data: JSONObject) {
    }

    @Throws(JSONException::class)
    open fun onStoryClosed(data: JSONObject) {
    }

    @Throws(JSONException::class)
    open fun onSlideOpen(data: JSONObject) {
    }

    open fun onOpenNextStory() {
    }

    open fun onOpenPrevStory() {
    }

    open fun onStoryStarted(storyId: Long) {
    }

    open fun onAdLoaded(data: JSONObject) {
    }

    open fun onAdFailed(data: JSONObject) {
    }

    open fun onPreventSwipe() {
    }
}
