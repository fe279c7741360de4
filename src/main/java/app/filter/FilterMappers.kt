package app.filter

import app.graph.GraphSchema
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.Charset
import app.graphql.GraphQlOptional

/**
 * Converts a [FilterValue] into the corresponding `FilterInput`.
 *
 * The mapping is keyed off the filter `id` prefix:
 *   - `filter.v.availability.1`  ⇒ `availability: true`
 *   - `filter.v.availability.0`  ⇒ `availability: false`
 *   - `filter.v.price*`          ⇒ `price { min, max }` (only for [PriceFilterValue])
 *   - `filter.v.option*`         ⇒ `variantOption { name, value }`
 *   - `filter.p.m*`              ⇒ `productMetafield { namespace, key, value }`
 *   - `filter.p.vendor`          ⇒ `productVendor`
 *   - `filter.p.product_type`    ⇒ `productType`
 *   - `filter.p.tag`             ⇒ `tag`
 *
 * Anything else yields an empty input. Input that is not valid JSON is read as an empty object.
 */
fun FilterValue.toFilterInput(): GraphSchema.FilterInput {
    // The first matching prefix wins, so a new broader prefix must go below any narrower one it
    // overlaps.
    return when {
        id.startsWith("filter.v.availability.1") -> {
            GraphSchema.FilterInput().apply {
                this.availability = GraphQlOptional.of(true)
            }
        }
        id.startsWith("filter.v.availability.0") -> {
            GraphSchema.FilterInput().apply {
                this.availability = GraphQlOptional.of(false)
            }
        }
        // A price id on a plain FilterValue fails this check and matches no later prefix, so it
        // yields an empty input.
        id.startsWith("filter.v.price") && this is PriceFilterValue -> {
            GraphSchema.FilterInput().apply {
                this.price = GraphQlOptional.of(
                    GraphSchema.PriceRangeInput().apply {
                        // Sends the selected bounds, not the initial ones.
                        this.max = GraphQlOptional.of(this@toFilterInput.selectedMax?.toDouble())
                        this.min = GraphQlOptional.of(this@toFilterInput.selectedMin?.toDouble())
                    }
                )
            }
        }
        id.startsWith("filter.v.option") -> {
            val bytes = input.toByteArray()
            // Input that is not JSON becomes an empty object. A missing "variantOption" then
            // leaves name and value null instead of throwing.
            val data = try {
                JSONObject(String(bytes, Charset.forName("UTF-8")))
            } catch (e: JSONException) {
                JSONObject()
            }
            val obj = data.optJSONObject("variantOption")
            val name = obj?.optString("name")
            val value = obj?.optString("value")
            GraphSchema.FilterInput().apply {
                this.variantOption = GraphQlOptional.of(
                    GraphSchema.VariantOptionInput(name, value)
                )
            }
        }
        id.startsWith("filter.p.m") -> {
            val bytes = input.toByteArray()
            val data = try {
                JSONObject(String(bytes, Charset.forName("UTF-8")))
            } catch (e: JSONException) {
                JSONObject()
            }
            // A missing "productMetafield" object leaves namespace, key and value all null.
            val obj = data.optJSONObject("productMetafield")
            val namespace = obj?.optString("namespace")
            val key = obj?.optString("key")
            val value = obj?.optString("value")
            GraphSchema.FilterInput().apply {
                this.productMetafield = GraphQlOptional.of(
                    GraphSchema.ProductMetafieldInput(namespace, key, value)
                )
            }
        }
        id.startsWith("filter.p.vendor") -> {
            val bytes = input.toByteArray()
            val data = try {
                JSONObject(String(bytes, Charset.forName("UTF-8")))
            } catch (e: JSONException) {
                JSONObject()
            }
            // optString returns an empty string, not null, when "productVendor" is absent. The
            // same holds for productType and tag below.
            val filterVendor = data.optString("productVendor")
            GraphSchema.FilterInput().apply {
                this.productVendor = GraphQlOptional.of(filterVendor)
            }
        }
        id.startsWith("filter.p.product_type") -> {
            val bytes = input.toByteArray()
            val data = try {
                JSONObject(String(bytes, Charset.forName("UTF-8")))
            } catch (e: JSONException) {
                JSONObject()
            }
            val productType = data.optString("productType")
            GraphSchema.FilterInput().apply {
                this.productType = GraphQlOptional.of(productType)
            }
        }
        id.startsWith("filter.p.tag") -> {
            val bytes = input.toByteArray()
            val data = try {
                JSONObject(String(bytes, Charset.forName("UTF-8")))
            } catch (e: JSONException) {
                JSONObject()
            }
            val tag = data.optString("tag")
            GraphSchema.FilterInput().apply {
                this.tag = GraphQlOptional.of(tag)
            }
        }
        else -> GraphSchema.FilterInput()
    }
}

/**
 * Whether this [FilterItem] represents a selectable filter value type.
 */
val FilterItem.isSelectableType: Boolean
    get() = when (ordinal) {
        // This depends on the declaration order of FilterItem, so reordering its entries changes
        // which ones count as selectable.
        1, 4, 7 -> true
        else -> false
    }
