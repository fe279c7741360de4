/*
 * Converts Data to and from a JSON object with snake_case keys for referenceId, createdAt and
 * updatedAt. fromJson reads each key into a nullable local and rejects explicit nulls at once.
 * After the object ends, it raises a missing-property error for any required field still unset.
 * Only items, at constructor position 3, has a default. Bit 3 of the mask decides between the
 * primary constructor and a cached reflective defaults constructor. toJson writes all seven keys
 * in declaration order.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [Data]
 * 
 * @see Data
 */
class DataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Data>() {
   /**
    * Positions here match the when branches in fromJson. Position 3 is items, which also sets the
    * mask bit.
    */
   val options: JsonReader.Options = JsonReader.Options.of("id", "reference_id", "name", "items", "status", "created_at",
      "updated_at")

   val idAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "id")

   /**
    * This one adapter is shared by all five required string properties. The field name is only a
    * lookup label.
    */
   val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "referenceId")

   val itemsAdapter: JsonAdapter<List<WidgetGroup>> =
       moshi.adapter<List<WidgetGroup>>(Types.newParameterizedType(List::class.java, WidgetGroup::class.java),
      emptySet(), "items")
  @Volatile
   private var constructorCache: Constructor<Data>? = null

   override fun fromJson(reader: JsonReader): Data {
    // Bit 3 is cleared once "items" has been read; a set bit means the default value is used.
    var mask0 = -1
    var localId: Long? = null
    var localReferenceId: String? = null
    var localName: String? = null
    var localItems: List<WidgetGroup>? = null
    var localStatus: String? = null
    var localCreatedAt: String? = null
    var localUpdatedAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          localId = this.idAdapter.fromJson(reader)
          // An explicit JSON null fails immediately here. An absent key instead leaves localId
          // null and fails later through missingProperty.
          if (localId == null) throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          localReferenceId = this.stringAdapter.fromJson(reader)
          if (localReferenceId == null) throw Util.unexpectedNull("referenceId", "reference_id", reader)
        }
        2 -> {
          localName = this.stringAdapter.fromJson(reader)
          if (localName == null) throw Util.unexpectedNull("name", "name", reader)
        }
        3 -> {
          localItems = this.itemsAdapter.fromJson(reader)
          if (localItems == null) throw Util.unexpectedNull("items", "items", reader)
          // Clearing bit 3 turns -1 into 0xFFFFFFF7, which is -9. Bits 0 to 2 and 4 to 6 are never
          // cleared because those parameters have no defaults.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          localStatus = this.stringAdapter.fromJson(reader)
          if (localStatus == null) throw Util.unexpectedNull("status", "status", reader)
        }
        5 -> {
          localCreatedAt = this.stringAdapter.fromJson(reader)
          if (localCreatedAt == null) throw Util.unexpectedNull("createdAt", "created_at", reader)
        }
        6 -> {
          localUpdatedAt = this.stringAdapter.fromJson(reader)
          if (localUpdatedAt == null) throw Util.unexpectedNull("updatedAt", "updated_at", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked in both branches. Their absence throws a JsonDataException
    // whether or not items was present.
    return if (mask0 == 0xfffffff7.toInt()) {
      Data(
        id = localId ?: throw Util.missingProperty("id", "id", reader),
        referenceId = localReferenceId ?: throw Util.missingProperty("referenceId", "reference_id",
            reader),
        name = localName ?: throw Util.missingProperty("name", "name", reader),
        items = localItems as List<WidgetGroup>,
        status = localStatus ?: throw Util.missingProperty("status", "status", reader),
        createdAt = localCreatedAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
        updatedAt = localUpdatedAt ?: throw Util.missingProperty("updatedAt", "updated_at", reader)
      )
    } else {
      // The first parameter is the primitive long. Reflection unboxes localId, and the trailing
      // Int and marker types complete the synthetic signature.
      val localConstructor = this.constructorCache ?: Data::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, String::class.java, List::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorCache = it
      }
      // localItems may be null here, and set bit 3 makes the constructor use the empty-list
      // default instead.
      localConstructor.newInstance(
          localId ?: throw Util.missingProperty("id", "id", reader), 
          localReferenceId ?: throw Util.missingProperty("referenceId", "reference_id", reader), 
          localName ?: throw Util.missingProperty("name", "name", reader), 
          localItems,
          localStatus ?: throw Util.missingProperty("status", "status", reader), 
          localCreatedAt ?: throw Util.missingProperty("createdAt", "created_at", reader), 
          localUpdatedAt ?: throw Util.missingProperty("updatedAt", "updated_at", reader), 
          mask0,
          null
      )
    }
  }

   /**
    * Passing null throws a NullPointerException. Wrapping this adapter with nullSafe() lets null
    * be written as JSON null.
    */
   override fun toJson(writer: JsonWriter, value_: Data?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.idAdapter.toJson(writer, value_.id)
    writer.name("reference_id")
    this.stringAdapter.toJson(writer, value_.referenceId)
    writer.name("name")
    this.stringAdapter.toJson(writer, value_.name)
    writer.name("items")
    this.itemsAdapter.toJson(writer, value_.items)
    writer.name("status")
    this.stringAdapter.toJson(writer, value_.status)
    writer.name("created_at")
    this.stringAdapter.toJson(writer, value_.createdAt)
    writer.name("updated_at")
    this.stringAdapter.toJson(writer, value_.updatedAt)
    writer.endObject()
  }

  /**
   * 26 = 21-character prefix + 4 for Data + 1 closing parenthesis.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Data").append(')')
    }
}
