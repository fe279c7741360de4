/*
 * Converts JudgeMeReviewRequest to and from a JSON object with snake_case keys using Moshi.
 * fromJson reads keys in any order into local nullable variables by matching them against the
 * options table. It then builds the object with a plain constructor call or, when picture_urls was
 * absent, through Kotlin's default-argument constructor, which it finds by reflection and caches
 * in constructorRef. toJson writes all ten keys in a fixed order. The three delegate adapters come
 * from the Moshi instance passed in and are shared by every call.
 */
package com.network.core.dto.review.judgeme

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JudgeMeReviewRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<JudgeMeReviewRequest>() {
    /**
     * The order of keys here fixes the indices that selectName returns, so the numbered branches
     * in fromJson must change with it if a key is added, removed or moved.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of(
            "shop_domain",
            "platform",
            "id",
            "email",
            "name",
            "reviewer_name_format",
            "rating",
            "title",
            "body",
            "picture_urls",
        )

    /**
     * This one String adapter serves all eight string properties, not only shop_domain.
     */
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "shop_domain",
        )

    val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "rating",
        )

    val stringListAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "picture_urls",
        )

    @Volatile
    var constructorRef: Constructor<JudgeMeReviewRequest>? = null

    override fun fromJson(reader: JsonReader): JudgeMeReviewRequest {
        var shopDomain: String? = null
        var platform: String? = null
        var id: String? = null
        var email: String? = null
        var name: String? = null
        var reviewerNameFormat: String? = null
        var rating: Int? = null
        var title: String? = null
        var body: String? = null
        var pictureUrls: List<String>? = null
        // Each set bit marks a constructor parameter whose default should be used. Only bit 9
        // (value 512, picture_urls) is ever cleared, so the mask ends as either -1 or -513.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any key not listed there.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a required key fails here with unexpectedNull. An
                    // absent key fails later with missingProperty.
                    shopDomain =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "shop_domain",
                                "shop_domain",
                                reader,
                            )
                }

                1 -> {
                    platform =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "platform",
                                "platform",
                                reader,
                            )
                }

                2 -> {
                    id =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)
                }

                3 -> {
                    email =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "email",
                                "email",
                                reader,
                            )
                }

                4 -> {
                    name =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("name", "name", reader)
                }

                5 -> {
                    reviewerNameFormat =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "reviewer_name_format",
                                "reviewer_name_format",
                                reader,
                            )
                }

                6 -> {
                    rating =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "rating",
                                "rating",
                                reader,
                            )
                }

                7 -> {
                    title =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("title", "title", reader)
                }

                8 -> {
                    body =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("body", "body", reader)
                }

                9 -> {
                    pictureUrls =
                        stringListAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "picture_urls",
                                "picture_urls",
                                reader,
                            )
                    // This bit is cleared only after a non-null list was read, so a clear bit 9
                    // guarantees that pictureUrls is non-null. For example, -1 and 512.inv() gives
                    // -513.
                    mask = mask and 512.inv()
                }

                -1 -> {
                    // Unknown keys are dropped along with their values, so extra fields in the
                    // input cause no error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -513 means picture_urls was read, so every argument is known and the ordinary
        // constructor is used. The cast of pictureUrls cannot fail because of the rule kept at the
        // mask update.
        if (mask == -513) {
            return JudgeMeReviewRequest(
                shopDomain = shopDomain ?: throw Util.missingProperty("shop_domain", "shop_domain", reader),
                platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                email = email ?: throw Util.missingProperty("email", "email", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                reviewerNameFormat =
                    reviewerNameFormat
                        ?: throw Util.missingProperty("reviewer_name_format", "reviewer_name_format", reader),
                rating = rating ?: throw Util.missingProperty("rating", "rating", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                body = body ?: throw Util.missingProperty("body", "body", reader),
                pictureUrls = pictureUrls as List<String>,
            )
        } else {
            // When picture_urls is missing, Kotlin's default-argument constructor is used. It
            // takes the ten values, the int mask and a marker, and substitutes the declared
            // default for each parameter whose mask bit is set.
            val localConstructor: Constructor<JudgeMeReviewRequest> =
                this.constructorRef
                    ?: JudgeMeReviewRequest::class.java.getDeclaredConstructor(
                        String::class.java// shop_domain
                        ,
                        String::class.java// platform
                        ,
                        String::class.java// id
                        ,
                        String::class.java// email
                        ,
                        String::class.java// name
                        ,
                        String::class.java,
                        Int::class.javaPrimitiveType!!,
                        String::class.java// title
                        ,
                        String::class.java// body
                        ,
                        List::class.java// picture_urls
                        ,
                        Int::class.javaPrimitiveType!!,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also {
                        this.constructorRef = it
                    }
            // Required values are still checked here, so a missing required key throws
            // missingProperty before any instance is made. pictureUrls may be null because bit 9
            // stays set, and the trailing null fills the marker slot.
            return localConstructor.newInstance(
                shopDomain ?: throw Util.missingProperty("shop_domain", "shop_domain", reader),
                // shop_domain
                platform ?: throw Util.missingProperty("platform", "platform", reader)
                // platform
                ,
                id ?: throw Util.missingProperty("id", "id", reader)
                // id
                ,
                email ?: throw Util.missingProperty("email", "email", reader)
                // email
                ,
                name ?: throw Util.missingProperty("name", "name", reader)
                // name
                ,
                reviewerNameFormat
                    ?: throw Util.missingProperty(
                        "reviewer_name_format",
                        "reviewer_name_format",
                        reader,
                    ),
                // reviewer_name_format
                rating ?: throw Util.missingProperty("rating", "rating", reader)
                // rating
                ,
                title ?: throw Util.missingProperty("title", "title", reader)
                // title
                ,
                body ?: throw Util.missingProperty("body", "body", reader)
                // body
                ,
                pictureUrls,
                mask,
                null,
            )
        }
    }

    /**
     * Writes every key in the same order as options and hands each value to the adapter that
     * fromJson uses for it. A null request throws instead of being written as JSON null.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: JudgeMeReviewRequest?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shop_domain")
        stringAdapter.toJson(writer, value_.shopDomain)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("reviewer_name_format")
        stringAdapter.toJson(writer, value_.reviewerNameFormat)
        writer.name("rating")
        intAdapter.toJson(writer, value_.rating)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("body")
        stringAdapter.toJson(writer, value_.body)
        writer.name("picture_urls")
        stringListAdapter.toJson(writer, value_.pictureUrls)
        writer.endObject()
    }

    /**
     * 42 is the exact length of the result: 21 characters of prefix, 20 of the class name and 1
     * closing parenthesis.
     */
    override fun toString(): String =
        buildString(42) {
            append("GeneratedJsonAdapter(")
            append("JudgeMeReviewRequest")
            append(')')
        }
}
