/*
 * Drops app events whose names the fetched app settings mark as deprecated. loadDeprecatedEvents
 * parses the restrictive data setting JSON: keys flagged is_deprecated_event go into
 * deprecatedEventNames, and every other key goes into deprecatedEvents with its deprecated_param
 * list. removeDeprecatedEvents then strips matching names from a batch in place, but only while
 * enabled is true. Both methods return at once when CrashShieldHandler reports them as crashing.
 * removeDeprecatedEvents passes any Throwable to the handler, while loadDeprecatedEvents swallows
 * Exceptions and passes only other Throwables.
 */
package app.analytics

import com.facebook.FacebookSdk
import com.facebook.appevents.AppEvent
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import org.json.JSONObject

object DeprecatedEventFilter {
    @JvmField
    var enabled: Boolean = false;

    @JvmField
    val deprecatedEvents = ArrayList<DeprecatedEvent>();
    @JvmField
    val deprecatedEventNames = HashSet<String>()

    @JvmStatic
    fun removeDeprecatedEvents(events: ArrayList<AppEvent>){
        if(CrashShieldHandler.isObjectCrashing(DeprecatedEventFilter::class.java)) return

        try {
            if(!enabled) return

            val iterator = events.iterator()
            while (iterator.hasNext()) {
                val event = iterator.next()
                if (deprecatedEventNames.contains(event.name)) {
                    // Removing through the iterator keeps the loop valid; calling events.remove()
                    // here would throw ConcurrentModificationException.
                    iterator.remove()
                }
            }
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, DeprecatedEventFilter::class.java)
        }
    }

    @Synchronized
    fun loadDeprecatedEvents(){
        if(CrashShieldHandler.isObjectCrashing(this)) return

        try {
            val appId = FacebookSdk.getApplicationId();
            val settingsEntry = FetchedAppSettingsManager.queryAppSettings(appId, false) ?: return;
            val events = settingsEntry.restrictiveDataSetting;
            // A missing or empty setting returns early and leaves the lists from the previous load
            // in place.
            if(events == null || events.length <= 0) return;

            val eventsJSON = JSONObject(events)
            deprecatedEvents.clear();
            for(key in eventsJSON.keys()){
                // getJSONObject throws for a non-object value; the empty Exception catch then ends
                // the load with whatever entries were added before it.
                val eventJSON = eventsJSON.getJSONObject(key)?:continue;
                if(eventJSON.optBoolean("is_deprecated_event")){
                    deprecatedEventNames.add(key);
                    continue;
                }
                val paramJSON = eventJSON.optJSONArray("deprecated_param");
                val paramSet = ArrayList<String>();
                val deprecatedEvent = DeprecatedEvent(key,paramSet);
                if(paramJSON != null){
                    deprecatedEvent.params = Utility.convertJSONArrayToList(paramJSON);
                }
                deprecatedEvents.add(deprecatedEvent);
            }
        }catch (e: Exception){
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, this)
        }
    }

    class DeprecatedEvent(val name:String, var params:List<String>)
}
