/*
 * Turns the restrictive data setting from the app's fetched settings into per-event rules and a
 * set of flagged event names, then answers which value a rule assigns to a given event parameter.
 * loadRules fills the shared rules list and processEventNames. Until it runs and finds settings,
 * getMatchedRuleType returns null for every pair. Both methods return early once
 * CrashShieldHandler marks this object as crashing, and they hand any Throwable to it.
 */
package app.rules

import android.util.Log
import com.facebook.FacebookSdk
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 隐私参数规则管理器
 */
object RuleManager {
  @JvmField
  val TAG: String? = RuleManager::class.java.canonicalName
  @JvmField
  val rules = ArrayList<RuleEntry>()
  @JvmField
  val processEventNames: MutableSet<String> = CopyOnWriteArraySet<String>()
  @JvmField
  var enabled = false
  @JvmField
  val instance: RuleManager = this

  /**
   * 获取匹配 event 和 param 对应的规则值
   */
  fun getMatchedRuleType(event: String?, param: String?): String? {
    if (CrashShieldHandler.isObjectCrashing(this)) return null
    try {
      try {
        val list = ArrayList<RuleEntry?>(rules)
        for (rule in list) {
          if (rule == null) continue
          if (event == rule.name) {
            for (name in rule.params.keys) {
              if (param == name) {
                // Example: after loading {"Purchase":{"restrictive_param":{"email":"a"}}}, the
                // call with ("Purchase", "email") returns "a"; any other pair falls through to
                // null.
                return rule.params.get(name)
              }
            }
          }
        }
      } catch (e: Exception) {
        Log.w(TAG, "getMatchedRuleType failed", e)
      }
      return null
    } catch (crashError: Throwable) {
      CrashShieldHandler.handleThrowable(crashError, this)
    }
    return null
  }

  /**
   * 加载隐私参数规则
   */
  fun loadRules() {
    if (CrashShieldHandler.isObjectCrashing(this)) return
    try {
      val appId = FacebookSdk.getApplicationId()
      // Missing settings or an empty setting string return before anything is cleared, so rules
      // from an earlier load stay in place.
      val cfg = FetchedAppSettingsManager.queryAppSettings(appId, false) ?: return
      val jsonString = cfg.restrictiveDataSetting
      if (jsonString == null || jsonString.isEmpty()) return
      val config = JSONObject(jsonString)
      // Clearing comes only after the JSON parses, so unparseable text also leaves the old rules
      // and names.
      rules.clear()
      processEventNames.clear()
      val eventKeys = config.keys()
      while (eventKeys.hasNext()) {
        val eventName = eventKeys.next()
        val eventConfig = config.getJSONObject(eventName)
        if (eventConfig == null) continue
        val restrictiveParams = eventConfig.optJSONObject("restrictive_param")
        val rule = RuleEntry(eventName, HashMap<String, String>())
        // Only events with a restrictive_param object become rules; an event with
        // process_event_name alone is added to processEventNames without a rule.
        if (restrictiveParams != null) {
          rule.params = Utility.convertJSONObjectToStringMap(restrictiveParams)
          rules.add(rule)
        }
        if (eventConfig.has("process_event_name")) {
          processEventNames.add(eventName)
        }
      }
    } catch (e: Exception) {
    } catch (crashError: Throwable) {
      CrashShieldHandler.handleThrowable(crashError, this)
    }
  }

  class RuleEntry(val name: String, params: HashMap<String, String>) {
    var params: Map<String, String> = params
  }
}
