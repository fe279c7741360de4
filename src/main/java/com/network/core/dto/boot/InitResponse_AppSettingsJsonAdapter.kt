/*
 * Reads and writes the AppSettings object of the boot init response with Moshi, mapping fourteen
 * snake_case JSON names to constructor arguments. fromJson walks the object once. It matches each
 * name against the options table by index and hands the value to the adapter for its type:
 * strings, a boxed Long, the nested splash object, or a list of menu options. Only menu_items is
 * tracked in a bitmask, so when it is absent the object is built through a constructor found by
 * reflection that lets the model's default apply. That constructor is cached after the first
 * lookup, and toJson writes all fourteen names in the same order as the options table.
 */
package com.network.core.dto.boot

import installation.StringHelper

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class InitResponse_AppSettingsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InitResponse.AppSettings>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson depend on this order; inserting a name shifts every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "app_name",
      "store_logo",
      "app_bundle_id_android",
      "theme_id",
      "google_json_url",
      "app_icon_android",
      "splash",
      "privacy_policy_url",
      "terms_and_conditions_url",
      "about_us_url",
      "primary_color",
      "merchant_email",
      "merchant_shot_code",
      "menu_items",
  )

  /**
   * This one nullable String adapter serves all eleven string fields; the "app_name" argument only
   * labels the lookup.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "app_name")

  /**
   * javaObjectType requests the boxed Long, so a JSON null for theme_id yields null instead of
   * failing as a primitive long would.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "theme_id")

  private val splashAdapter: JsonAdapter<InitResponse.AppSettings.Splash?> =
      moshi.adapter(InitResponse.AppSettings.Splash::class.java, emptySet(), "splash")

  /**
   * The list type is built with Types.newParameterizedType so Moshi resolves an adapter for a list
   * of MenuOption rather than for an untyped list.
   */
  private val menuOptionsAdapter: JsonAdapter<List<InitResponse.MenuOption>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, InitResponse.MenuOption::class.java),
      emptySet(), "menu_items")

  @Volatile
  private var constructorCache: Constructor<InitResponse.AppSettings>? = null

  override fun toString(): String =
      StringHelper.build(46, "GeneratedJsonAdapter(InitResponse.AppSettings)", "toString(...)")

  override fun fromJson(reader: JsonReader): InitResponse.AppSettings {
    var appName: String? = null
    var storeLogo: String? = null
    var appBundleIdAndroid: String? = null
    var themeId: Long? = null
    var googleJsonUrl: String? = null
    var appIconAndroid: String? = null
    var splash: InitResponse.AppSettings.Splash? = null
    var privacyPolicyUrl: String? = null
    var termsAndConditionsUrl: String? = null
    var aboutUsUrl: String? = null
    var primaryColor: String? = null
    var merchantEmail: String? = null
    var merchantShotCode: String? = null
    var menuItems: List<InitResponse.MenuOption>? = null
    // Each bit stands for a constructor parameter with a default, and a set bit means "use the
    // default". Starting at -1 sets all 32 bits, and only bit 13 (menu_items) is ever cleared
    // here.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A name missing from the JSON leaves its local at null; a repeated name is read again, and
      // the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> appName = stringAdapter.fromJson(reader)
        1 -> storeLogo = stringAdapter.fromJson(reader)
        2 -> appBundleIdAndroid = stringAdapter.fromJson(reader)
        3 -> themeId = longAdapter.fromJson(reader)
        4 -> googleJsonUrl = stringAdapter.fromJson(reader)
        5 -> appIconAndroid = stringAdapter.fromJson(reader)
        6 -> splash = splashAdapter.fromJson(reader)
        7 -> privacyPolicyUrl = stringAdapter.fromJson(reader)
        8 -> termsAndConditionsUrl = stringAdapter.fromJson(reader)
        9 -> aboutUsUrl = stringAdapter.fromJson(reader)
        10 -> primaryColor = stringAdapter.fromJson(reader)
        11 -> merchantEmail = stringAdapter.fromJson(reader)
        12 -> merchantShotCode = stringAdapter.fromJson(reader)
        // A JSON "menu_items": null still clears the bit, so null is passed explicitly and the
        // model's default is not applied.
        13 -> {
          menuItems = menuOptionsAdapter.fromJson(reader)
          // $mask: Clear bit 13 because menu_items was read, so its default is not used.
          mask0 = mask0 and (1 shl 13).inv()
        }
      }
    }
    reader.endObject()
    // 0xffffdfff is -1 with bit 13 (0x2000, or 8192) cleared, so this branch runs only when
    // menu_items appeared in the JSON and every argument can be passed directly.
    return if (mask0 == 0xffffdfff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      InitResponse.AppSettings(
          appName = appName,
          storeLogo = storeLogo,
          appBundleIdAndroid = appBundleIdAndroid,
          themeId = themeId,
          googleJsonUrl = googleJsonUrl,
          appIconAndroid = appIconAndroid,
          splash = splash,
          privacyPolicyUrl = privacyPolicyUrl,
          termsAndConditionsUrl = termsAndConditionsUrl,
          aboutUsUrl = aboutUsUrl,
          primaryColor = primaryColor,
          merchantEmail = merchantEmail,
          merchantShotCode = merchantShotCode,
          menuItems = menuItems
      )
    } else {
      // The lookup lists the fourteen declared parameter types plus the Int mask and the marker
      // type taken by Kotlin's synthetic default-argument constructor. The list must match that
      // signature exactly, or getDeclaredConstructor throws NoSuchMethodException.
      val localConstructor: Constructor<InitResponse.AppSettings> =
          this.constructorCache ?:
          InitResponse.AppSettings::class.java.getDeclaredConstructor(
              String::class.java,
              String::class.java,
              String::class.java,
              Long::class.javaObjectType,
              String::class.java,
              String::class.java,
              InitResponse.AppSettings.Splash::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              List::class.java,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorCache = it
              }
        // The trailing null fills the marker parameter; because bit 13 is still set in mask0, the
        // constructor replaces the menuItems argument with its declared default.
        localConstructor.newInstance(
            appName,
            storeLogo,
            appBundleIdAndroid,
            themeId,
            googleJsonUrl,
            appIconAndroid,
            splash,
            privacyPolicyUrl,
            termsAndConditionsUrl,
            aboutUsUrl,
            primaryColor,
            merchantEmail,
            merchantShotCode,
            menuItems,
            mask0,
            null
        )
      }
  }

  override fun toJson(writer: JsonWriter, value_: InitResponse.AppSettings?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every name is written even when its value is null; the writer's serializeNulls setting
    // decides whether those null entries appear in the output.
    writer.beginObject()
    writer.name("app_name")
    stringAdapter.toJson(writer, value_.appName)
    writer.name("store_logo")
    stringAdapter.toJson(writer, value_.storeLogo)
    writer.name("app_bundle_id_android")
    stringAdapter.toJson(writer, value_.appBundleIdAndroid)
    writer.name("theme_id")
    longAdapter.toJson(writer, value_.themeId)
    writer.name("google_json_url")
    stringAdapter.toJson(writer, value_.googleJsonUrl)
    writer.name("app_icon_android")
    stringAdapter.toJson(writer, value_.appIconAndroid)
    writer.name("splash")
    splashAdapter.toJson(writer, value_.splash)
    writer.name("privacy_policy_url")
    stringAdapter.toJson(writer, value_.privacyPolicyUrl)
    writer.name("terms_and_conditions_url")
    stringAdapter.toJson(writer, value_.termsAndConditionsUrl)
    writer.name("about_us_url")
    stringAdapter.toJson(writer, value_.aboutUsUrl)
    writer.name("primary_color")
    stringAdapter.toJson(writer, value_.primaryColor)
    writer.name("merchant_email")
    stringAdapter.toJson(writer, value_.merchantEmail)
    writer.name("merchant_shot_code")
    stringAdapter.toJson(writer, value_.merchantShotCode)
    writer.name("menu_items")
    menuOptionsAdapter.toJson(writer, value_.menuItems)
    writer.endObject()
  }
}
