package com.network.core.dto.boot

import installation.ToStringHelper

import bs.b0_2
import bs.e0_2
import bs.t_2
import bs.y_2
import bs.o_2

import ds.b_2

import java.lang.reflect.Constructor

/**
 * Reads and writes InitResponse.AppSettings. Every field may come back null; menu_items alone
 * falls to the class's own default when its name never appears.
 */
public class InitResponse_AppSettingsJsonAdapter(
  moshi: b0_2,
) : o_2<InitResponse.AppSettings>() {
  /**
   * Each name's position here is its branch number in the read loop, so reordering or inserting a
   * name means renumbering those branches and the mask bit.
   */
  private val options: t_2.a_2 = t_2.a_2.a(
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

  private val stringAdapter: o_2<String?> = moshi.b(String::class.java, emptySet(), "app_name")

  /**
   * The boxed Long type lets theme_id hold null.
   */
  private val longAdapter: o_2<Long?> = moshi.b(Long::class.javaObjectType, emptySet(), "theme_id")

  private val splashAdapter: o_2<InitResponse.AppSettings.Splash?> =
      moshi.b(InitResponse.AppSettings.Splash::class.java, emptySet(), "splash")

  private val menuOptionsAdapter: o_2<List<InitResponse.MenuOption>?> =
      moshi.b(e0_2.d(InitResponse.MenuOption::class.java),
      emptySet(), "menu_items")

  /**
   * A race between threads only repeats the lookup and stores an equal constructor; volatile makes
   * the stored one visible to other threads.
   */
  @Volatile
  private var constructorCache: Constructor<InitResponse.AppSettings>? = null

  override fun toString(): String =
      ToStringHelper.build(46, "GeneratedJsonAdapter(InitResponse.AppSettings)", "toString(...)")

  override fun a(reader: t_2): InitResponse.AppSettings {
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
    // All bits start set and only bit 13 is ever cleared, so this ends as either -1 or 0xffffdfff
    // (-1 with 0x2000 cleared).
    var mask0 = -1
    reader.g()
    // A repeated name overwrites the value read earlier.
    while (reader.p()) {
      when (reader.T(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.a0()
          reader.c0()
        }
        0 -> appName = stringAdapter.a(reader)
        1 -> storeLogo = stringAdapter.a(reader)
        2 -> appBundleIdAndroid = stringAdapter.a(reader)
        3 -> themeId = longAdapter.a(reader)
        4 -> googleJsonUrl = stringAdapter.a(reader)
        5 -> appIconAndroid = stringAdapter.a(reader)
        6 -> splash = splashAdapter.a(reader)
        7 -> privacyPolicyUrl = stringAdapter.a(reader)
        8 -> termsAndConditionsUrl = stringAdapter.a(reader)
        9 -> aboutUsUrl = stringAdapter.a(reader)
        10 -> primaryColor = stringAdapter.a(reader)
        11 -> merchantEmail = stringAdapter.a(reader)
        12 -> merchantShotCode = stringAdapter.a(reader)
        13 -> {
          menuItems = menuOptionsAdapter.a(reader)
          // $mask: Clear bit 13 because menu_items was read, so its default is not used.
          mask0 = mask0 and (1 shl 13).inv()
        }
      }
    }
    reader.l()
    // Equal means menu_items was present, even with a null value, so the plain constructor takes
    // it as read.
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
      // Here menu_items never appeared. This parameter list must follow the constructor's own
      // order and types, ending with the Int mask and one more parameter that receives null.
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
              b_2.c).also {
              this.constructorCache = it
              }
        // With bit 13 still set, the class supplies its default for menuItems instead of the null
        // held here.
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

  /**
   * Every name is written in options order, whether or not its value is null.
   */
  override fun c(writer: y_2, value_: InitResponse.AppSettings?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.g()
    writer.w("app_name")
    stringAdapter.c(writer, value_.appName)
    writer.w("store_logo")
    stringAdapter.c(writer, value_.storeLogo)
    writer.w("app_bundle_id_android")
    stringAdapter.c(writer, value_.appBundleIdAndroid)
    writer.w("theme_id")
    longAdapter.c(writer, value_.themeId)
    writer.w("google_json_url")
    stringAdapter.c(writer, value_.googleJsonUrl)
    writer.w("app_icon_android")
    stringAdapter.c(writer, value_.appIconAndroid)
    writer.w("splash")
    splashAdapter.c(writer, value_.splash)
    writer.w("privacy_policy_url")
    stringAdapter.c(writer, value_.privacyPolicyUrl)
    writer.w("terms_and_conditions_url")
    stringAdapter.c(writer, value_.termsAndConditionsUrl)
    writer.w("about_us_url")
    stringAdapter.c(writer, value_.aboutUsUrl)
    writer.w("primary_color")
    stringAdapter.c(writer, value_.primaryColor)
    writer.w("merchant_email")
    stringAdapter.c(writer, value_.merchantEmail)
    writer.w("merchant_shot_code")
    stringAdapter.c(writer, value_.merchantShotCode)
    writer.w("menu_items")
    menuOptionsAdapter.c(writer, value_.menuItems)
    writer.m()
  }
}
