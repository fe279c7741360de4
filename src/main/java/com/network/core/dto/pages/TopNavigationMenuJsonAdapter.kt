/*
 * Reads and writes TopNavigationMenu as a JSON object whose only known key is pages, parsed as a
 * list of Page through a parameterized list adapter. When pages is present, fromJson calls the
 * data class constructor directly. When it is absent, fromJson calls the synthetic
 * default-argument constructor, so the empty list default from TopNavigationMenu applies. Unknown
 * keys are skipped, and a literal null for pages throws rather than defaulting.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import installation.StringHelper
import java.lang.reflect.Constructor

class TopNavigationMenuJsonAdapter(moshi: Moshi) : JsonAdapter<TopNavigationMenu>() {

    private val options: JsonReader.Options = JsonReader.Options.of("pages")

    /**
     * The parameterized List<Page> type makes Moshi hand each element to the Page adapter.
     */
    private val pagesAdapter: JsonAdapter<List<Page>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Page::class.java), emptySet(), "pages")

    @Volatile
    private var cachedConstructor: Constructor<TopNavigationMenu>? = null

    override fun fromJson(reader: JsonReader): TopNavigationMenu {
        var pages: List<Page>? = null
        // Bit 0 stays set until pages is read, so a mask of -2 means pages was supplied.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { pages = pagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pages", "pages", reader); mask = mask and -2 }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        return if (mask == -2) {
            TopNavigationMenu(pages = pages as List<Page>)
        } else {
            // Looked up by reflection and then cached; Volatile makes the cached reference visible
            // across threads.
            val constructor = cachedConstructor ?: run {
                TopNavigationMenu::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { cachedConstructor = it }
            }

            // With mask -1 and pages null, the synthetic constructor ignores the null and uses the
            // default empty list.
            val instance = constructor.newInstance(pages, mask, null)
            instance as TopNavigationMenu
        }
    }

    override fun toJson(writer: JsonWriter, menu: TopNavigationMenu?) {
        // Writing a null menu throws; wrap this adapter with nullSafe to emit JSON null instead.
        if (menu == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pages")
        pagesAdapter.toJson(writer, menu.pages)
        writer.endObject()
    }

    override fun toString(): String = StringHelper.build(39,"GeneratedJsonAdapter(TopNavigationMenu)",
            "toString(...)" )
}
