/*
 * Reads and writes the search page settings, an object with a nullable show_recently_viewed flag
 * and a nullable link_to_app_page string. Reading tracks in mask0 whether the flag appeared. If it
 * did, the ordinary constructor is used; otherwise a reflected defaults constructor cached in
 * constructorRef lets the class supply its own default for the flag.
 */
package com.network.core.dto.boot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InitResponse_SearchPageSettingsJsonAdapter(moshi: Moshi) :
    JsonAdapter<InitResponse.SearchPageSettings>() {
  private val options: JsonReader.Options = JsonReader.Options.of("show_recently_viewed",
      "link_to_app_page")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "show_recently_viewed")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "link_to_app_page")

  // Cached synthetic constructor used when show_recently_viewed is absent and its default applies.
  @Volatile
  private var constructorRef: Constructor<InitResponse.SearchPageSettings>? = null

  override fun toString(): String = "GeneratedJsonAdapter(InitResponse.SearchPageSettings)"

  override fun fromJson(reader: JsonReader): InitResponse.SearchPageSettings {
    var showRecentlyViewed: Boolean? = null
    var linkToAppPage: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          showRecentlyViewed = booleanAdapter.fromJson(reader)
          // Clearing bit 0 turns mask0 from -1 into -2 even when the value is JSON null, so an
          // explicit null overrides the default.
          mask0 = mask0 and 0x1.inv()
        }
        // There are no required keys here, so an empty JSON object still yields a settings object,
        // built through the defaults path.
        1 -> linkToAppPage = nullableStringAdapter.fromJson(reader)
        -1 -> {
        // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == -2) {
      return InitResponse.SearchPageSettings(
          show_recently_viewed = showRecentlyViewed,
          link_to_app_page = linkToAppPage)
    } else {
      val localConstructor: Constructor<InitResponse.SearchPageSettings> = this.constructorRef
          ?: InitResponse.SearchPageSettings::class.java.getDeclaredConstructor(
              Boolean::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // With the key absent, mask0 is still -1, so the constructor ignores the null passed for the
      // flag and applies its default. The final null fills the marker slot.
      return localConstructor.newInstance(showRecentlyViewed, linkToAppPage, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: InitResponse.SearchPageSettings?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("show_recently_viewed")
    booleanAdapter.toJson(writer, value.show_recently_viewed)
    writer.name("link_to_app_page")
    nullableStringAdapter.toJson(writer, value.link_to_app_page)
    writer.endObject()
  }
}
