// Stands in for the shop's catalog and settings behind the Storefront GraphQL API (2024-04): products with
// variants, options, prices and stock per store location, collections, markets (countries with currencies),
// store locations, shipping rates, gift cards, discount codes and customer accounts, read from a plain data
// file (stubs/servers/catalog.json). Stock, gift card balances and accounts change in memory as the
// StorefrontServer is used; the file is not written.
package servers

import com.google.gson.Gson
import java.io.File
import java.math.BigDecimal

class Catalog(
    val shop: ShopInfo = ShopInfo(),
    val countries: List<CountryInfo> = emptyList(),
    val locations: List<LocationInfo> = emptyList(),
    val shippingRates: List<RateInfo> = emptyList(),
    val collections: List<CollectionInfo> = emptyList(),
    val products: List<ProductInfo> = emptyList(),
    val giftCards: List<GiftCardInfo> = emptyList(),
    val discounts: List<DiscountInfo> = emptyList(),
    val customers: List<CustomerInfo> = emptyList(),
) {
    companion object {
        fun read(file: File): Catalog = file.reader().use { Gson().fromJson(it, Catalog::class.java) }
    }
}

class ShopInfo(
    val name: String = "Shop",
    val description: String = "",
    /** The country whose currency prices are written in; others are converted by their rate. */
    val country: String = "US",
    val shipsToCountries: List<String> = emptyList(),
    /** Tax charged on the discounted subtotal, as a fraction. */
    val taxRate: BigDecimal = BigDecimal.ZERO,
    val orderNumberStart: Int = 1001,
)

class CurrencyInfo(val isoCode: String = "", val name: String = "", val symbol: String = "")

class CountryInfo(val isoCode: String = "", val name: String = "", val currency: CurrencyInfo = CurrencyInfo(), val rate: BigDecimal = BigDecimal.ONE)

class LocationInfo(
    val id: String = "", val name: String = "", val address1: String = "", val address2: String? = null, val city: String = "",
    val province: String? = null, val provinceCode: String? = null, val zip: String = "", val country: String = "",
    val countryCode: String = "", val latitude: Double = 0.0, val longitude: Double = 0.0, val phone: String? = null,
)

class RateInfo(val handle: String = "", val title: String = "", val price: BigDecimal = BigDecimal.ZERO, val freeOver: BigDecimal? = null)

class CollectionInfo(
    val id: String = "", val handle: String = "", val title: String = "", val description: String = "", val image: String? = null,
    /** Product handles in the collection's own (manual) order. */
    val products: List<String> = emptyList(),
)

class MediaInfo(val type: String = "image", val url: String = "", val preview: String? = null, val embedUrl: String? = null)

class VariantInfo(
    val id: String = "", val title: String = "", val options: Map<String, String> = emptyMap(), val price: BigDecimal = BigDecimal.ZERO,
    val compareAtPrice: BigDecimal? = null, val sku: String? = null, val weight: Double = 0.0, val weightUnit: String = "KILOGRAMS",
    val image: String? = null,
    /** Units on hand by location id; changed in memory as checkouts complete. */
    val stock: MutableMap<String, Int> = LinkedHashMap(),
) {
    val quantityAvailable: Int get() = stock.values.sum()
}

class ProductInfo(
    val id: String = "", val handle: String = "", val title: String = "", val description: String = "", val vendor: String = "",
    val productType: String = "", val tags: List<String> = emptyList(), val createdAt: String = "2024-01-01T00:00:00Z",
    /** Units sold, for the BEST_SELLING order. */
    val sales: Int = 0,
    val options: List<String> = emptyList(), val media: List<MediaInfo> = emptyList(), val variants: List<VariantInfo> = emptyList(),
    /** Handles of the products shown as its recommendations. */
    val recommendations: List<String> = emptyList(),
    val metafields: List<MetafieldInfo> = emptyList(),
) {
    val available: Boolean get() = variants.any { it.quantityAvailable > 0 }
    val minPrice: BigDecimal get() = variants.minOfOrNull { it.price } ?: BigDecimal.ZERO
}

/** A product's metafield; a rich_text_field's value is its rich text JSON. */
class MetafieldInfo(val namespace: String = "", val key: String = "", val type: String = "", val value: String = "")

class GiftCardInfo(val code: String = "", var balance: BigDecimal = BigDecimal.ZERO)

class DiscountInfo(
    val code: String = "",
    /** "percentage" (value is percent off) or "fixed" (value is an amount off the order). */
    val type: String = "percentage",
    val value: BigDecimal = BigDecimal.ZERO,
    val minimumSubtotal: BigDecimal? = null,
)

class AddressInfo(
    val firstName: String? = null, val lastName: String? = null, val company: String? = null, val address1: String? = null,
    val address2: String? = null, val city: String? = null, val province: String? = null, val country: String? = null,
    val zip: String? = null, val phone: String? = null,
)

class CustomerInfo(
    val email: String = "", val password: String = "", val firstName: String? = null, val lastName: String? = null,
    val phone: String? = null, val acceptsMarketing: Boolean = false, val addresses: List<AddressInfo> = emptyList(),
)
