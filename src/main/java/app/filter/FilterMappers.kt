/*
 * Turns a filter value from the storefront into a Storefront.ProductFilter for a product query,
 * and maps a sort item to a descending flag. toFilterInput tests the value's id against prefixes
 * in a fixed order. For option, metafield, vendor, product type and tag ids it parses the value's
 * input string as JSON to get the filter fields. Price ids instead take the bounds currently
 * selected on a PriceFilterValue. isReversed looks only at the enum ordinal.
 */
package app.filter

import com.shopify.buy3.Storefront
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.Charset
import com.shopify.graphql.support.Input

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
fun FilterValue.toFilterInput(): Storefront.ProductFilter {
    // The branches are tried top to bottom and only the first matching prefix is used, so the
    // order of these checks decides which filter a given id produces.
    return when {
        // Matching is by prefix, so an id such as filter.v.availability.2 matches neither
        // availability branch and ends in the empty filter from else.
        id.startsWith("filter.v.availability.1") -> {
            Storefront.ProductFilter().apply {
                this.available = Input.optional(true)
            }
        }
        id.startsWith("filter.v.availability.0") -> {
            Storefront.ProductFilter().apply {
                this.available = Input.optional(false)
            }
        }
        // Both conditions must hold: a plain FilterValue whose id starts with filter.v.price fails
        // the type check, matches no later prefix and gets an empty filter.
        id.startsWith("filter.v.price") && this is PriceFilterValue -> {
            Storefront.ProductFilter().apply {
                this.price = Input.optional(
                    Storefront.PriceRangeFilter().apply {
                        // The bounds come from the user's selection on the PriceFilterValue, not
                        // from its input JSON, so an end that was never selected is passed as
                        // null.
                        this.max = Input.optional(this@toFilterInput.selectedMax?.toDouble())
                        this.min = Input.optional(this@toFilterInput.selectedMin?.toDouble())
                    }
                )
            }
        }
        id.startsWith("filter.v.option") -> {
            // Kotlin's toByteArray encodes as UTF-8 by default, so decoding the bytes as UTF-8
            // gives back the same text that the JSON parser then reads.
            val bytes = input.toByteArray()
            val data = try {
                JSONObject(String(bytes, Charset.forName("UTF-8")))
            } catch (e: JSONException) {
                JSONObject()
            }
            // optJSONObject returns null when variantOption is absent or is not an object, so name
            // and value are then both null.
            val obj = data.optJSONObject("variantOption")
            val name = obj?.optString("name")
            val value = obj?.optString("value")
            Storefront.ProductFilter().apply {
                this.variantOption = Input.optional(
                    Storefront.VariantOptionFilter(name, value)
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
            // The three metafield fields sit one object deep under productMetafield; if that
            // object is missing, all three come out null.
            val obj = data.optJSONObject("productMetafield")
            val namespace = obj?.optString("namespace")
            val key = obj?.optString("key")
            val value = obj?.optString("value")
            Storefront.ProductFilter().apply {
                this.productMetafield = Input.optional(
                    Storefront.MetafieldFilter(namespace, key, value)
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
            // The vendor is read as a top-level string of the input JSON, unlike the nested
            // objects in the option and metafield branches.
            val filterVendor = data.optString("productVendor")
            Storefront.ProductFilter().apply {
                this.productVendor = Input.optional(filterVendor)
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
            Storefront.ProductFilter().apply {
                this.productType = Input.optional(productType)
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
            Storefront.ProductFilter().apply {
                this.tag = Input.optional(tag)
            }
        }
        else -> Storefront.ProductFilter()
    }
}

/**
 * Whether this [FilterItem] sorts in descending order.
 */
fun FilterItem.isReversed(): Boolean =
    when (ordinal) {
        // This depends on the declaration order of FilterItem, so reordering its entries changes
        // which ones count as descending.
        1, 4, 7 -> true
        else -> false
    }
