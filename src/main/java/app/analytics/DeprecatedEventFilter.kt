package app.analytics

import bd.DraggableState
import cd.AppRepository
import org.json.JSONObject
import qd.ParamParser
import qd.SettingsStore
import vd.InstrumentationGuard

/**
 * Holds the deprecation rules loaded from app settings and applies them to event lists.
 */
object DeprecatedEventFilter {
    @JvmField
    var enabled: Boolean = false;

    @JvmField
    val deprecatedEvents = ArrayList<DeprecatedEvent>();
    @JvmField
    val deprecatedEventNames = HashSet<String>()

    @JvmStatic
    fun removeDeprecatedEvents(events: ArrayList<AppRepository>){
        // This guard check sits outside the try, so it runs even when the filter is not enabled.
        if(InstrumentationGuard.isDisabled(DeprecatedEventFilter::class.java)) return

        try {
            if(!enabled) return

            val iterator = events.iterator()
            while (iterator.hasNext()) {
                val event = iterator.next()
                if (deprecatedEventNames.contains(event.eventName)) {
                    // Removing through the iterator lets the list shrink in place without a
                    // ConcurrentModificationException.
                    iterator.remove()
                }
            }
        } catch (t: Throwable) {
            InstrumentationGuard.handleThrowable(DeprecatedEventFilter::class.java, t)
        }
    }

    @Synchronized
    fun loadDeprecatedEvents(){
        if(InstrumentationGuard.isDisabled(this)) return

        try {
            val appId = DraggableState.getApplicationId();
            val settingsEntry = SettingsStore.queryAppSettings(appId, false) ?: return;
            val events = settingsEntry.eventSettings;
            // A null or empty settings string returns before the clear below, so the previously
            // loaded rules stay in place.
            if(events == null || events.length <= 0) return;

            val eventsJSON = JSONObject(events)
            deprecatedEvents.clear();
            for(key in eventsJSON.keys()){
                val eventJSON = eventsJSON.getJSONObject(key)?:continue;
                // A wholly deprecated event only goes into the name set and gets no
                // DeprecatedEvent entry.
                if(eventJSON.optBoolean("is_deprecated_event")){
                    deprecatedEventNames.add(key);
                    continue;
                }
                val paramJSON = eventJSON.optJSONArray("deprecated_param");
                val paramSet = ArrayList<String>();
                // When "deprecated_param" is absent, the event keeps an empty parameter list.
                val deprecatedEvent = DeprecatedEvent(key,paramSet);
                if(paramJSON != null){
                    deprecatedEvent.params = ParamParser.toStringList(paramJSON);
                }
                deprecatedEvents.add(deprecatedEvent);
            }
        }catch (e: Exception){
        } catch (t: Throwable) {
            InstrumentationGuard.handleThrowable(this, t)
        }
    }

    class DeprecatedEvent(val name:String, var params:List<String>)
}
