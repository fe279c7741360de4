/*
 * Converts Product to and from a JSON object. Strings, the Int id and the nested SocialLinks value
 * each go through their own adapter, fetched once from the Moshi instance when the adapter is
 * built. fromJson collects matched keys into locals and builds the Product after the object
 * closes. toJson writes the eight keys in table order.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProductJsonAdapter(moshi: Moshi) : JsonAdapter<Product>() {
    /**
     * Positions 0 to 7 here are the numbers fromJson switches on, so reordering this list without
     * updating the branches would assign values to the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "domain_key",
            "embedded_widget_link",
            "id",
            "image_url",
            "name",
            "product_link",
            "social_links",
            "testimonials_product_link"
        )

    /**
     * One string adapter serves all six string fields.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "domain_key")

    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    /**
     * Nested social_links objects are read and written through whatever SocialLinks adapter the
     * Moshi instance provides.
     */
    private val socialLinksAdapter: JsonAdapter<SocialLinks?> =
        moshi.adapter(SocialLinks::class.java, emptySet(), "social_links")

    override fun fromJson(reader: JsonReader): Product {
        reader.beginObject()
        var domainKey: String? = null
        var embeddedWidgetLink: String? = null
        var id: Int? = null
        var imageUrl: String? = null
        var name: String? = null
        var productLink: String? = null
        var socialLinks: SocialLinks? = null
        var testimonialsProductLink: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> domainKey = stringAdapter.fromJson(reader)
                1 -> embeddedWidgetLink = stringAdapter.fromJson(reader)
                2 -> id = integerAdapter.fromJson(reader)
                3 -> imageUrl = stringAdapter.fromJson(reader)
                4 -> name = stringAdapter.fromJson(reader)
                5 -> productLink = stringAdapter.fromJson(reader)
                // A JSON null here leaves socialLinks null rather than reaching the nested
                // adapter's reading logic, as long as that adapter is null-safe.
                6 -> socialLinks = socialLinksAdapter.fromJson(reader)
                7 -> testimonialsProductLink = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The Product is built only after the whole object has been read, so key order in the
        // input does not matter.
        reader.endObject()
        return Product(
            domainKey,
            embeddedWidgetLink,
            id,
            imageUrl,
            name,
            productLink,
            socialLinks,
            testimonialsProductLink,
        )
    }

    /**
     * Only non-null values are accepted, so nullable top-level writes need a null-safe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: Product?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("domain_key")
        stringAdapter.toJson(writer, value_.domainKey)
        writer.name("embedded_widget_link")
        stringAdapter.toJson(writer, value_.embeddedWidgetLink)
        writer.name("id")
        integerAdapter.toJson(writer, value_.id)
        writer.name("image_url")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("product_link")
        stringAdapter.toJson(writer, value_.productLink)
        writer.name("social_links")
        // The nested object is written inline under social_links, using the same adapter that read
        // it.
        socialLinksAdapter.toJson(writer, value_.socialLinks)
        writer.name("testimonials_product_link")
        stringAdapter.toJson(writer, value_.testimonialsProductLink)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Product)"
}
