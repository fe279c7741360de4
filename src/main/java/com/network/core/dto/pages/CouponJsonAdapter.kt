/*
 * Maps a Coupon to and from a JSON object with six keys, using adapters looked up from Moshi at
 * construction. fromJson matches each name against a precomputed options table and stores the
 * value in a local. A bit mask records whether id was present. If it was, the primary constructor
 * is called directly. If not, a reflectively found defaults constructor is used, which is cached
 * in a volatile field and receives the mask. toJson writes the same keys in a fixed order.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [Coupon]
 * 
 * @see Coupon
 */
class CouponJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Coupon>() {
   /**
    * selectName returns the position of a name in this list, and the when branches in fromJson
    * match on those positions, so reordering the names means renumbering the branches.
    */
   val options: JsonReader.Options = JsonReader.Options.of("id", "code", "title", "subtitle", "htmlDescription",
      "image")

   val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

   /**
    * One nullable adapter serves all five optional string properties, so a JSON null for any of
    * them is accepted and stored as null.
    */
   val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
      "code")
  @Volatile
   private var constructorCache: Constructor<Coupon>? = null

   override fun fromJson(reader: JsonReader): Coupon {
    // Bit 0 is cleared once "id" has been read; a set bit means the default value is used.
    var mask0 = -1
    var localId: String? = null
    var localCode: String? = null
    var localTitle: String? = null
    var localSubtitle: String? = null
    var localHtmlDescription: String? = null
    var localImage: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          localId = this.idAdapter.fromJson(reader)
          if (localId == null) throw Util.unexpectedNull("id", "id", reader)
          // Clearing bit 0 turns -1 (0xFFFFFFFF) into 0xFFFFFFFE, which is -2. A repeated id key
          // overwrites localId but leaves the mask unchanged.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          localCode = this.stringAdapter.fromJson(reader)
        }
        2 -> {
          localTitle = this.stringAdapter.fromJson(reader)
        }
        3 -> {
          localSubtitle = this.stringAdapter.fromJson(reader)
        }
        4 -> {
          localHtmlDescription = this.stringAdapter.fromJson(reader)
        }
        5 -> {
          localImage = this.stringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This branch is taken only when id was read. Otherwise localId stays null and goes to the
    // defaults constructor, where set bit 0 makes it ignored.
    return if (mask0 == 0xfffffffe.toInt()) {
      Coupon(
        id = localId as String,
        code = localCode,
        title = localTitle,
        subtitle = localSubtitle,
        htmlDescription = localHtmlDescription,
        image = localImage
      )
    } else {
      // The Int primitive matches the mask parameter and the marker class ends the signature. The
      // lookup is stored after the first use, and concurrent first calls may each perform it.
      val localConstructor = this.constructorCache ?: Coupon::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorCache = it
      }
      localConstructor.newInstance(localId, localCode, localTitle, localSubtitle,
          localHtmlDescription, localImage, mask0, null)
    }
  }

   override fun toJson(writer: JsonWriter, value_: Coupon?) {
    if (value_ == null) {
      // Moshi's JsonWriter drops a null-valued pair unless serializeNulls is on, so the four
      // optional keys may be omitted from the output.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.idAdapter.toJson(writer, value_.id)
    writer.name("code")
    this.stringAdapter.toJson(writer, value_.code)
    writer.name("title")
    this.stringAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    this.stringAdapter.toJson(writer, value_.subtitle)
    writer.name("htmlDescription")
    this.stringAdapter.toJson(writer, value_.htmlDescription)
    writer.name("image")
    this.stringAdapter.toJson(writer, value_.image)
    writer.endObject()
  }

  /**
   * 28 is the exact length of GeneratedJsonAdapter(Coupon): a 21-character prefix, 6 for the name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Coupon").append(')')
    }
}
