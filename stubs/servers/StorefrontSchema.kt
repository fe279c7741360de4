// Stands in for the schema of the shop's Storefront GraphQL API (2024-04), as far as the app selects it: the
// catalog, search, localization, store locations, customers with addresses and orders, and the legacy Checkout
// API, each field resolved from the ShopState. The mutations are in StorefrontMutations.kt.
package servers

import java.math.BigDecimal
import java.time.Instant
import java.util.Locale

/** One request's view: its market (from @inContext), the server's address, the state and the errors so far. */
class Ctx(val state: ShopState, val market: Market, val origin: String) : Request {
    val errors = mutableListOf<com.google.gson.JsonObject>()
    /** The checkout the last checkout mutation named, answered with its errors when it cannot be changed. */
    var lastCheckout: Checkout? = null
    override fun error(message: String, path: List<Any>, code: String?) {
        errors.add(com.google.gson.JsonObject().apply {
            addProperty("message", message)
            add("path", com.google.gson.JsonArray().apply { path.forEach { if (it is Int) add(it) else add(it.toString()) } })
            if (code != null) add("extensions", com.google.gson.JsonObject().apply { addProperty("code", code) })
        })
    }
}

internal val Request.ctx: Ctx get() = this as Ctx

/** A connection's page, and how its items become field values. */
class Conn(val page: Page<*>, val wrap: (Any?) -> Any?)

class Img(val id: String, val url: String, val alt: String?)
class Media(val product: ProductInfo, val index: Int, val info: MediaInfo)
class Availability(val location: LocationInfo, val quantity: Int)
class AddressView(val id: String, val fields: Map<String, String?>)
class Allocation(val amount: Money, val application: DiscountView)
class DiscountView(val discount: DiscountInfo, val applicable: Boolean, val currency: String)
class CheckoutLine(val checkout: Checkout, val line: Line)
class OrderItem(val order: Order, val line: OrderLine)

internal fun money(amount: BigDecimal, currency: String) = O("MoneyV2", Money(amount, currency))

internal fun image(id: String, url: String?, alt: String? = null) = url?.let { O("Image", Img(id, it, alt)) }

internal fun product(p: ProductInfo?) = p?.let { O("Product", it) }

internal fun variant(p: ProductInfo, v: VariantInfo) = O("ProductVariant", p to v)

internal fun countryName(code: String?, state: ShopState): String? = code?.let { c ->
    state.catalog.countries.firstOrNull { it.isoCode.equals(c, true) }?.name ?: Locale("", c.uppercase()).getDisplayCountry(Locale.ENGLISH)
}

internal fun countryCode(name: String?, state: ShopState): String? {
    if (name.isNullOrBlank()) return null
    state.catalog.countries.firstOrNull { it.name.equals(name, true) || it.isoCode.equals(name, true) }?.let { return it.isoCode }
    return Locale.getISOCountries().firstOrNull { Locale("", it).getDisplayCountry(Locale.ENGLISH).equals(name, true) || it.equals(name, true) }
}

internal fun address(id: String, fields: Map<String, String?>?) = fields?.let { O("MailingAddress", AddressView(id, it)) }

internal fun connection(page: Page<*>, type: String, wrap: (Any?) -> Any?) = O(type, Conn(page, wrap))

@Suppress("UNCHECKED_CAST")
internal fun Any.asMap() = this as Map<String, Any?>

fun storefrontSchema(): GraphSchema = GraphSchema().apply {
    fun connectionTypes(node: String, name: String = node, more: Fields.() -> Unit = {}) {
        type("${name}Edge") {
            obj("node", node) { s, _ -> (s as Pair<*, *>).second }
            scalar("cursor") { s, _ -> (s as Pair<*, *>).first }
        }
        type("${name}Connection") {
            obj("nodes", node) { s, _ -> (s as Conn).page.items.map(s.wrap) }
            obj("edges", "${name}Edge") { s, _ -> (s as Conn).page.items.map(s.wrap).let { s.page.cursors.zip(it) }.map { O("${name}Edge", it) } }
            obj("pageInfo", "PageInfo") { s, _ -> O("PageInfo", (s as Conn).page.also { it.items }) }
            scalar("totalCount") { s, _ -> (s as Conn).page.totalCount }
            more()
        }
    }
    fun mapType(name: String, scalars: String, objects: Map<String, String> = emptyMap()) = type(name) {
        scalars.split(' ').filter { it.isNotEmpty() }.forEach { f -> scalar(f) { s, _ -> s.asMap()[f] } }
        objects.forEach { (f, t) -> obj(f, t) { s, _ -> s.asMap()[f] } }
    }

    type("PageInfo") {
        scalar("hasNextPage") { s, _ -> (s as Page<*>).hasNext }
        scalar("hasPreviousPage") { s, _ -> (s as Page<*>).hasPrevious }
        scalar("startCursor") { s, _ -> (s as Page<*>).cursors.firstOrNull() }
        scalar("endCursor") { s, _ -> (s as Page<*>).cursors.lastOrNull() }
    }
    type("MoneyV2") {
        scalar("amount") { s, _ -> (s as Money).amount.stripTrailingZeros().let { if (it.scale() < 1) it.setScale(1) else it } }
        scalar("currencyCode") { s, _ -> (s as Money).currency }
    }
    type("PricingPercentageValue") { scalar("percentage") { s, _ -> (s as DiscountInfo).value.toDouble() } }
    type("PricingValue", "MoneyV2", "PricingPercentageValue") {}
    type("Image") {
        scalar("id") { s, _ -> (s as Img).id }
        scalar("altText") { s, _ -> (s as Img).alt }
        // Every image reports a fixed width of 1200 in this stub, and the next line a fixed height
        // of 1200, whatever the file. Shopify's Storefront API returns the image's own dimensions.
        scalar("width") { _, _ -> 1200 }
        scalar("height") { _, _ -> 1200 }
        // A transform asks the CDN for a size: the width (and height) times the scale, in pixels.
        scalar("url") { s, a ->
            val t = a.obj("transform").orEmpty()
            val scale = (t["scale"] as? Number)?.toInt() ?: 1
            val query = listOfNotNull((t["maxWidth"] as? Number)?.let { "width=${it.toInt() * scale}" },
                (t["maxHeight"] as? Number)?.let { "height=${it.toInt() * scale}" }, (t["crop"] as? EnumValue)?.let { "crop=${it.name.lowercase()}" },
                (t["preferredContentType"] as? EnumValue)?.let { "format=${it.name.lowercase()}" })
            (s as Img).url + if (query.isEmpty()) "" else "?" + query.joinToString("&")
        }
        scalar("src") { s, _ -> (s as Img).url }
        scalar("originalSrc") { s, _ -> (s as Img).url }
    }
    connectionTypes("Image")

    // ---- catalog -----------------------------------------------------------------------------

    fun productImages(p: ProductInfo) = p.media.withIndex().filter { it.value.type == "image" }.map { image("gid://shopify/ProductImage/${p.id}${it.index}", it.value.url, p.title)!! }
    fun priceRange(p: ProductInfo, market: Market, compare: Boolean): O {
        val prices = p.variants.mapNotNull { if (compare) it.compareAtPrice ?: it.price else it.price }.map(market::convert)
        return O("ProductPriceRange", mapOf("minVariantPrice" to money(prices.minOrNull() ?: BigDecimal.ZERO, market.currency),
            "maxVariantPrice" to money(prices.maxOrNull() ?: BigDecimal.ZERO, market.currency)))
    }
    mapType("ProductPriceRange", "", mapOf("minVariantPrice" to "MoneyV2", "maxVariantPrice" to "MoneyV2"))
    mapType("ProductOption", "id name values")
    mapType("SelectedOption", "name value")
    type("Product") {
        scalar("id") { s, _ -> "gid://shopify/Product/${(s as ProductInfo).id}" }
        scalar("handle") { s, _ -> (s as ProductInfo).handle }
        scalar("title") { s, _ -> (s as ProductInfo).title }
        scalar("description") { s, a -> (s as ProductInfo).description.let { d -> a.int("truncateAt")?.let { d.take(it) } ?: d } }
        // Here descriptionHtml wraps the plain description in one paragraph tag. Shopify returns
        // the product's stored HTML description.
        scalar("descriptionHtml") { s, _ -> "<p>${(s as ProductInfo).description}</p>" }
        scalar("vendor") { s, _ -> (s as ProductInfo).vendor }
        scalar("productType") { s, _ -> (s as ProductInfo).productType }
        scalar("tags") { s, _ -> (s as ProductInfo).tags }
        scalar("availableForSale") { s, _ -> (s as ProductInfo).available }
        scalar("totalInventory") { s, _ -> (s as ProductInfo).variants.sumOf { it.quantityAvailable } }
        scalar("createdAt") { s, _ -> (s as ProductInfo).createdAt }
        // In this stub, updatedAt and publishedAt (next line) both give the creation time. Shopify
        // reports when the product was last changed and when it was published.
        scalar("updatedAt") { s, _ -> (s as ProductInfo).createdAt }
        scalar("publishedAt") { s, _ -> (s as ProductInfo).createdAt }
        // isGiftCard and requiresSellingPlan (next line) are always false here. Shopify reads both
        // from the product.
        scalar("isGiftCard") { _, _ -> false }
        scalar("requiresSellingPlan") { _, _ -> false }
        scalar("onlineStoreUrl") { s, _ -> "${ctx.origin}/products/${(s as ProductInfo).handle}" }
        obj("featuredImage", "Image") { s, _ -> productImages(s as ProductInfo).firstOrNull() }
        obj("images", "ImageConnection") { s, a -> connection(ctx.state.page(productImages(s as ProductInfo), a, { (it.src as Img).id }), "ImageConnection") { it } }
        obj("media", "MediaConnection") { s, a ->
            val p = s as ProductInfo
            val media = p.media.indices.map { Media(p, it, p.media[it]) }
            connection(ctx.state.page(media, a, { "${it.product.id}-${it.index}" }), "MediaConnection") {
                val m = it as Media
                O(when (m.info.type) { "video" -> "Video"; "external" -> "ExternalVideo"; else -> "MediaImage" }, m)
            }
        }
        obj("variants", "ProductVariantConnection") { s, a ->
            val p = s as ProductInfo
            connection(ctx.state.page(if (a.bool("reverse") == true) p.variants.reversed() else p.variants, a, { it.id }), "ProductVariantConnection") { variant(p, it as VariantInfo) }
        }
        obj("variantBySelectedOptions", "ProductVariant") { s, a ->
            val p = s as ProductInfo
            val wanted = a.list("selectedOptions").orEmpty().map { it!!.asMap() }
            p.variants.firstOrNull { v -> wanted.all { w -> v.options[w["name"]] == w["value"] } }?.let { variant(p, it) }
        }
        obj("options", "ProductOption") { s, _ ->
            val p = s as ProductInfo
            p.options.mapIndexed { i, o -> O("ProductOption", mapOf("id" to "gid://shopify/ProductOption/${p.id}$i", "name" to o, "values" to p.variants.mapNotNull { it.options[o] }.distinct())) }
        }
        obj("priceRange", "ProductPriceRange") { s, _ -> priceRange(s as ProductInfo, ctx.market, false) }
        obj("compareAtPriceRange", "ProductPriceRange") { s, _ -> priceRange(s as ProductInfo, ctx.market, true) }
        // One entry per identifier asked, null where the product has no such metafield.
        obj("metafields", "Metafield") { s, a ->
            a.list("identifiers").orEmpty().map { it!!.asMap() }.map { id ->
                (s as ProductInfo).metafields.firstOrNull { it.namespace == id["namespace"] && it.key == id["key"] }?.let { O("Metafield", it) }
            }
        }
        obj("collections", "CollectionConnection") { s, a ->
            val p = s as ProductInfo
            connection(ctx.state.page(ctx.state.catalog.collections.filter { p.handle in it.products }, a, { it.id }), "CollectionConnection") { O("Collection", it!!) }
        }
    }
    type("Metafield") {
        scalar("id") { s, _ -> "gid://shopify/Metafield/${(s as MetafieldInfo).namespace}.${s.key}" }
        scalar("namespace") { s, _ -> (s as MetafieldInfo).namespace }
        scalar("key") { s, _ -> (s as MetafieldInfo).key }
        scalar("type") { s, _ -> (s as MetafieldInfo).type }
        scalar("value") { s, _ -> (s as MetafieldInfo).value }
    }
    connectionTypes("Product") {
        obj("filters", "Filter") { s, _ -> ((s as Conn).page.extra as List<*>?).orEmpty().map { O("Filter", it!!) } }
    }
    type("Filter") {
        scalar("id") { s, _ -> s.asMap()["id"] }
        scalar("label") { s, _ -> s.asMap()["label"] }
        scalar("type") { s, _ -> s.asMap()["type"] }
        obj("values", "FilterValue") { s, _ -> (s.asMap()["values"] as List<*>).map { O("FilterValue", it!!) } }
    }
    mapType("FilterValue", "id label count input")

    type("ProductVariant") {
        fun pv(s: Any) = s as Pair<*, *>
        fun v(s: Any) = pv(s).second as VariantInfo
        scalar("id") { s, _ -> "gid://shopify/ProductVariant/${v(s).id}" }
        scalar("title") { s, _ -> v(s).title }
        scalar("sku") { s, _ -> v(s).sku }
        scalar("availableForSale") { s, _ -> v(s).quantityAvailable > 0 }
        // In this stub, currentlyNotInStock is always false, requiresShipping always true and
        // barcode always null. Shopify takes each of these from the variant.
        scalar("currentlyNotInStock") { _, _ -> false }
        scalar("quantityAvailable") { s, _ -> v(s).quantityAvailable }
        scalar("requiresShipping") { _, _ -> true }
        scalar("weight") { s, _ -> v(s).weight }
        scalar("weightUnit") { s, _ -> v(s).weightUnit }
        scalar("barcode") { _, _ -> null }
        obj("price", "MoneyV2") { s, _ -> money(ctx.market.convert(v(s).price), ctx.market.currency) }
        obj("priceV2", "MoneyV2") { s, _ -> money(ctx.market.convert(v(s).price), ctx.market.currency) }
        obj("compareAtPrice", "MoneyV2") { s, _ -> v(s).compareAtPrice?.let { money(ctx.market.convert(it), ctx.market.currency) } }
        obj("compareAtPriceV2", "MoneyV2") { s, _ -> v(s).compareAtPrice?.let { money(ctx.market.convert(it), ctx.market.currency) } }
        obj("image", "Image") { s, _ ->
            val p = pv(s).first as ProductInfo
            image("gid://shopify/ProductImage/${v(s).id}", v(s).image ?: p.media.firstOrNull { it.type == "image" }?.url, v(s).title)
        }
        obj("selectedOptions", "SelectedOption") { s, _ -> v(s).options.map { O("SelectedOption", mapOf("name" to it.key, "value" to it.value)) } }
        obj("product", "Product") { s, _ -> product(pv(s).first as ProductInfo) }
        // Every store location is listed, the context's preferred one first.
        obj("storeAvailability", "StoreAvailabilityConnection") { s, a ->
            val locations = ctx.state.catalog.locations.sortedByDescending { it.id == ctx.market.preferredLocation }
            val list = locations.map { Availability(it, v(s).stock[it.id] ?: 0) }
            connection(ctx.state.page(list, a, { it.location.id }), "StoreAvailabilityConnection") { O("StoreAvailability", it!!) }
        }
    }
    connectionTypes("ProductVariant")
    type("StoreAvailability") {
        scalar("available") { s, _ -> (s as Availability).quantity > 0 }
        scalar("quantityAvailable") { s, _ -> (s as Availability).quantity }
        // Every location gets the same fixed pickup text here. Shopify reports each location's own
        // configured pickup time.
        scalar("pickUpTime") { _, _ -> "Usually ready in 24 hours" }
        obj("location", "Location") { s, _ -> O("Location", (s as Availability).location) }
    }
    connectionTypes("StoreAvailability")

    // Media: images, hosted videos and external videos.
    fun Fields.media() {
        scalar("id") { s, _ -> (s as Media).let { "gid://shopify/${if (it.info.type == "video") "Video" else if (it.info.type == "external") "ExternalVideo" else "MediaImage"}/${it.product.id}${it.index}" } }
        scalar("alt") { s, _ -> (s as Media).product.title }
        scalar("mediaContentType") { s, _ -> when ((s as Media).info.type) { "video" -> "VIDEO"; "external" -> "EXTERNAL_VIDEO"; else -> "IMAGE" } }
        obj("previewImage", "Image") { s, _ -> (s as Media).let { image("gid://shopify/ImageSource/${it.product.id}${it.index}", it.info.preview ?: it.info.url.takeIf { _ -> it.info.type == "image" }) } }
    }
    type("Media", "MediaImage", "Video", "ExternalVideo") { media() }
    type("MediaImage") { media(); obj("image", "Image") { s, _ -> (s as Media).let { image("gid://shopify/ProductImage/${it.product.id}${it.index}", it.info.url, it.product.title) } } }
    type("Video") {
        media()
        // Here a video lists exactly one source, built from its single stored URL with a fixed
        // MIME type, format and 1280 by 720 size. Shopify lists each rendition the video actually
        // has.
        obj("sources", "VideoSource") { s, _ -> listOf(O("VideoSource", mapOf("url" to (s as Media).info.url, "mimeType" to "video/mp4", "format" to "mp4", "width" to 1280, "height" to 720))) }
    }
    mapType("VideoSource", "url mimeType format width height")
    type("ExternalVideo") {
        media()
        scalar("embedUrl") { s, _ -> (s as Media).info.embedUrl }
        scalar("embeddedUrl") { s, _ -> (s as Media).info.embedUrl }
        scalar("originUrl") { s, _ -> (s as Media).info.embedUrl }
        // The host is always YOUTUBE in this stub. Shopify also reports VIMEO for Vimeo embeds.
        scalar("host") { _, _ -> "YOUTUBE" }
    }
    connectionTypes("Media")

    type("Collection") {
        scalar("id") { s, _ -> "gid://shopify/Collection/${(s as CollectionInfo).id}" }
        scalar("handle") { s, _ -> (s as CollectionInfo).handle }
        scalar("title") { s, _ -> (s as CollectionInfo).title }
        scalar("description") { s, _ -> (s as CollectionInfo).description }
        scalar("descriptionHtml") { s, _ -> "<p>${(s as CollectionInfo).description}</p>" }
        // Every collection reports the same fixed updatedAt timestamp here. Shopify gives the
        // collection's own last change.
        scalar("updatedAt") { _, _ -> "2024-04-01T00:00:00Z" }
        scalar("onlineStoreUrl") { s, _ -> "${ctx.origin}/collections/${(s as CollectionInfo).handle}" }
        obj("image", "Image") { s, _ -> (s as CollectionInfo).let { image("gid://shopify/CollectionImage/${it.id}", it.image, it.title) } }
        obj("products", "ProductConnection") { s, a ->
            val base = ctx.state.productsOf(s as CollectionInfo)
            val filters = a.list("filters")
            val listed = ctx.state.sorted(ctx.state.filtered(base, filters, ctx.market), a.string("sortKey"), a.bool("reverse") == true)
            connection(ctx.state.page(listed, a, { it.id }, ctx.state.facets(base, filters, ctx.market)), "ProductConnection") { product(it as ProductInfo) }
        }
    }
    connectionTypes("Collection")

    // ---- search ------------------------------------------------------------------------------

    type("SearchResultItem", "Product", "Article", "Page") {}
    mapType("Article", "id handle title")
    mapType("Page", "id handle title")
    connectionTypes("SearchResultItem") {
        obj("productFilters", "Filter") { s, _ -> ((s as Conn).page.extra as List<*>?).orEmpty().map { O("Filter", it!!) } }
    }
    mapType("SearchQuerySuggestion", "text styledText trackingParameters")
    mapType("PredictiveSearchResult", "", mapOf("queries" to "SearchQuerySuggestion", "products" to "Product", "collections" to "Collection"))

    // ---- markets, shop, locations ------------------------------------------------------------

    type("Currency") {
        scalar("isoCode") { s, _ -> (s as CurrencyInfo).isoCode }
        scalar("name") { s, _ -> (s as CurrencyInfo).name }
        scalar("symbol") { s, _ -> (s as CurrencyInfo).symbol }
    }
    mapType("Language", "isoCode name endonymName")
    // English is the only language in this stub, for every country and for the localization.
    // Shopify lists the languages the shop has published.
    val english = O("Language", mapOf("isoCode" to "EN", "name" to "English", "endonymName" to "English"))
    type("Country") {
        scalar("isoCode") { s, _ -> (s as CountryInfo).isoCode }
        scalar("name") { s, _ -> (s as CountryInfo).name }
        scalar("unitSystem") { s, _ -> if ((s as CountryInfo).isoCode == "US") "IMPERIAL_SYSTEM" else "METRIC_SYSTEM" }
        obj("currency", "Currency") { s, _ -> O("Currency", (s as CountryInfo).currency) }
        obj("availableLanguages", "Language") { _, _ -> listOf(english) }
    }
    type("Localization") {
        obj("availableCountries", "Country") { _, _ -> ctx.state.catalog.countries.map { O("Country", it) } }
        obj("availableLanguages", "Language") { _, _ -> listOf(english) }
        obj("country", "Country") { _, _ -> O("Country", ctx.market.country) }
        obj("language", "Language") { _, _ -> english }
    }
    type("Shop") {
        scalar("id") { _, _ -> "gid://shopify/Shop/1" }
        scalar("name") { _, _ -> ctx.state.catalog.shop.name }
        scalar("description") { _, _ -> ctx.state.catalog.shop.description }
        scalar("shipsToCountries") { _, _ -> ctx.state.catalog.shop.shipsToCountries }
        // moneyFormat is a fixed dollar template here. Shopify returns the format configured for
        // the shop.
        scalar("moneyFormat") { _, _ -> "\${{amount}}" }
        obj("primaryDomain", "Domain") { _, _ -> O("Domain", mapOf("host" to ctx.origin.substringAfter("://"), "url" to ctx.origin, "sslEnabled" to ctx.origin.startsWith("https"))) }
        obj("paymentSettings", "PaymentSettings") { _, _ ->
            O("PaymentSettings", mapOf("currencyCode" to ctx.state.market(null, null).currency, "countryCode" to ctx.state.catalog.shop.country,
                "acceptedCardBrands" to listOf("VISA", "MASTERCARD", "AMERICAN_EXPRESS"), "supportedDigitalWallets" to emptyList<String>(),
                "enabledPresentmentCurrencies" to ctx.state.catalog.countries.map { it.currency.isoCode }.distinct()))
        }
    }
    mapType("Domain", "host url sslEnabled")
    mapType("PaymentSettings", "currencyCode countryCode acceptedCardBrands supportedDigitalWallets enabledPresentmentCurrencies")
    type("Location") {
        scalar("id") { s, _ -> "gid://shopify/Location/${(s as LocationInfo).id}" }
        scalar("name") { s, _ -> (s as LocationInfo).name }
        obj("address", "LocationAddress") { s, _ -> O("LocationAddress", s) }
    }
    type("LocationAddress") {
        fun l(s: Any) = s as LocationInfo
        scalar("address1") { s, _ -> l(s).address1 }
        scalar("address2") { s, _ -> l(s).address2 }
        scalar("city") { s, _ -> l(s).city }
        scalar("province") { s, _ -> l(s).province }
        scalar("provinceCode") { s, _ -> l(s).provinceCode }
        scalar("zip") { s, _ -> l(s).zip }
        scalar("country") { s, _ -> l(s).country }
        scalar("countryCode") { s, _ -> l(s).countryCode }
        scalar("latitude") { s, _ -> l(s).latitude }
        scalar("longitude") { s, _ -> l(s).longitude }
        scalar("phone") { s, _ -> l(s).phone }
        scalar("formatted") { s, _ -> l(s).let { listOfNotNull(it.address1, it.address2, "${it.city} ${it.provinceCode ?: it.province.orEmpty()} ${it.zip}".trim().replace(Regex(" +"), " "), it.country) } }
    }
    connectionTypes("Location")

    // ---- customers and orders ----------------------------------------------------------------

    type("MailingAddress") {
        fun f(s: Any, k: String) = (s as AddressView).fields[k]?.takeIf { it.isNotEmpty() }
        scalar("id") { s, _ -> (s as AddressView).id }
        "address1 address2 city company firstName lastName phone province zip".split(' ').forEach { k -> scalar(k) { s, _ -> f(s, k) } }
        scalar("country") { s, _ -> f(s, "country")?.let { countryName(countryCode(it, ctx.state), ctx.state) ?: it } }
        scalar("countryCode") { s, _ -> countryCode(f(s, "country"), ctx.state) }
        scalar("countryCodeV2") { s, _ -> countryCode(f(s, "country"), ctx.state) }
        scalar("provinceCode") { s, _ -> f(s, "provinceCode") }
        scalar("name") { s, _ -> listOfNotNull(f(s, "firstName"), f(s, "lastName")).joinToString(" ").ifEmpty { null } }
        scalar("latitude") { _, _ -> null }
        scalar("longitude") { _, _ -> null }
        scalar("formattedArea") { s, _ -> listOfNotNull(f(s, "city"), f(s, "province"), f(s, "country")).joinToString(", ") }
        scalar("formatted") { s, a ->
            listOfNotNull(
                if (a.bool("withName") == true) listOfNotNull(f(s, "firstName"), f(s, "lastName")).joinToString(" ").ifEmpty { null } else null,
                if (a.bool("withCompany") != false) f(s, "company") else null,
                f(s, "address1"), f(s, "address2"),
                listOfNotNull(f(s, "city"), f(s, "province"), f(s, "zip")).joinToString(" ").ifEmpty { null },
                f(s, "country")?.let { countryName(countryCode(it, ctx.state), ctx.state) ?: it })
        }
    }
    connectionTypes("MailingAddress")
    type("Customer") {
        fun c(s: Any) = s as Customer
        scalar("id") { s, _ -> c(s).id }
        scalar("email") { s, _ -> c(s).email }
        scalar("firstName") { s, _ -> c(s).firstName }
        scalar("lastName") { s, _ -> c(s).lastName }
        scalar("displayName") { s, _ -> c(s).displayName }
        scalar("phone") { s, _ -> c(s).phone }
        scalar("acceptsMarketing") { s, _ -> c(s).acceptsMarketing }
        scalar("createdAt") { s, _ -> c(s).createdAt.toString() }
        scalar("updatedAt") { s, _ -> c(s).updatedAt.toString() }
        // Customer tags are always empty here. Shopify returns the tags set on the customer.
        scalar("tags") { _, _ -> emptyList<String>() }
        scalar("numberOfOrders") { s, _ -> c(s).orders.size.toString() }
        obj("defaultAddress", "MailingAddress") { s, _ -> c(s).defaultAddress?.let { address(it.id, it.fields) } }
        obj("addresses", "MailingAddressConnection") { s, a ->
            val list = if (a.bool("reverse") == true) c(s).addresses.reversed() else c(s).addresses.toList()
            connection(ctx.state.page(list, a, { it.number.toString() }), "MailingAddressConnection") { (it as Address).let { x -> address(x.id, x.fields) } }
        }
        obj("orders", "OrderConnection") { s, a ->
            val list = c(s).orders.sortedBy { it.processedAt }.let { if (a.bool("reverse") == true) it.reversed() else it }
            connection(ctx.state.page(list, a, { it.number.toString() }), "OrderConnection") { O("Order", it!!) }
        }
    }
    type("Order") {
        fun o(s: Any) = s as Order
        fun m(s: Any, amount: BigDecimal) = money(amount, o(s).currency)
        scalar("id") { s, _ -> o(s).id }
        scalar("name") { s, _ -> o(s).name }
        scalar("orderNumber") { s, _ -> o(s).orderNumber }
        scalar("processedAt") { s, _ -> o(s).processedAt.toString() }
        scalar("fulfillmentStatus") { s, _ -> o(s).fulfillmentStatus }
        // Here financialStatus is always PAID, and cancelReason and canceledAt are always null.
        // Shopify reports the order's actual payment and cancellation state.
        scalar("financialStatus") { _, _ -> "PAID" }
        scalar("cancelReason") { _, _ -> null }
        scalar("canceledAt") { _, _ -> null }
        scalar("edited") { _, _ -> false }
        scalar("currencyCode") { s, _ -> o(s).currency }
        scalar("statusUrl") { s, _ -> o(s).statusUrl }
        scalar("customerUrl") { s, _ -> o(s).statusUrl }
        scalar("phone") { s, _ -> o(s).phone }
        scalar("email") { s, _ -> o(s).email }
        obj("shippingAddress", "MailingAddress") { s, _ -> address("gid://shopify/MailingAddress/${o(s).number}0?model_name=Address", o(s).shippingAddress) }
        val zero = BigDecimal.ZERO.setScale(2)
        // In this stub, refunded and shipping amounts are always zero, on this line and the next
        // two. Shopify reports the order's actual refunds and shipping charges.
        obj("totalRefunded", "MoneyV2") { s, _ -> m(s, zero) }
        obj("totalShippingPrice", "MoneyV2") { s, _ -> m(s, zero) }
        obj("totalShippingPriceV2", "MoneyV2") { s, _ -> m(s, zero) }
        obj("currentTotalDuties", "MoneyV2") { _, _ -> null }
        obj("totalTax", "MoneyV2") { s, _ -> m(s, o(s).tax) }
        obj("totalTaxV2", "MoneyV2") { s, _ -> m(s, o(s).tax) }
        obj("currentTotalTax", "MoneyV2") { s, _ -> m(s, o(s).tax) }
        obj("totalPrice", "MoneyV2") { s, _ -> m(s, o(s).total) }
        obj("totalPriceV2", "MoneyV2") { s, _ -> m(s, o(s).total) }
        obj("currentTotalPrice", "MoneyV2") { s, _ -> m(s, o(s).total) }
        obj("subtotalPrice", "MoneyV2") { s, _ -> m(s, o(s).subtotal) }
        obj("subtotalPriceV2", "MoneyV2") { s, _ -> m(s, o(s).subtotal) }
        obj("currentSubtotalPrice", "MoneyV2") { s, _ -> m(s, o(s).subtotal) }
        obj("originalTotalPrice", "MoneyV2") { s, _ -> m(s, o(s).lineItemsSubtotal + o(s).tax) }
        obj("shippingDiscountAllocations", "DiscountAllocation") { _, _ -> emptyList<Any>() }
        obj("discountApplications", "DiscountApplicationConnection") { s, a ->
            connection(ctx.state.page(listOfNotNull(o(s).discount), a, { it.code }), "DiscountApplicationConnection") {
                O("DiscountCodeApplication", DiscountView(it as DiscountInfo, true, o(s).currency))
            }
        }
        obj("lineItems", "OrderLineItemConnection") { s, a ->
            connection(ctx.state.page(o(s).lines.map { OrderItem(o(s), it) }, a, { it.line.variant.id }), "OrderLineItemConnection") { O("OrderLineItem", it!!) }
        }
    }
    // An order count is an UnsignedInt64, which the API writes as a string.
    connectionTypes("Order") { scalar("totalCount") { s, _ -> (s as Conn).page.totalCount.toString() } }
    type("OrderLineItem") {
        fun i(s: Any) = s as OrderItem
        scalar("title") { s, _ -> i(s).line.title }
        scalar("quantity") { s, _ -> i(s).line.quantity }
        scalar("currentQuantity") { s, _ -> i(s).line.quantity }
        obj("variant", "ProductVariant") { s, _ -> variant(i(s).line.product, i(s).line.variant) }
        obj("originalTotalPrice", "MoneyV2") { s, _ -> money(i(s).line.original, i(s).order.currency) }
        obj("discountedTotalPrice", "MoneyV2") { s, _ -> money(i(s).line.original - i(s).line.discount, i(s).order.currency) }
        obj("discountAllocations", "DiscountAllocation") { s, _ ->
            val line = i(s).line
            if (line.discountCode == null || line.discount.signum() == 0) emptyList()
            else listOf(O("DiscountAllocation", Allocation(Money(line.discount, i(s).order.currency), DiscountView(line.discountCode, true, i(s).order.currency))))
        }
        obj("customAttributes", "Attribute") { _, _ -> emptyList<Any>() }
    }
    connectionTypes("OrderLineItem")
    mapType("Attribute", "key value")

    // ---- discounts and checkouts -------------------------------------------------------------

    type("DiscountAllocation") {
        obj("allocatedAmount", "MoneyV2") { s, _ -> O("MoneyV2", (s as Allocation).amount) }
        obj("discountApplication", "DiscountApplication") { s, _ -> O("DiscountCodeApplication", (s as Allocation).application) }
    }
    fun Fields.application() {
        scalar("allocationMethod") { s, _ -> if ((s as DiscountView).discount.type == "percentage") "EACH" else "ACROSS" }
        scalar("targetSelection") { _, _ -> "ALL" }
        scalar("targetType") { _, _ -> "LINE_ITEM" }
        obj("value", "PricingValue") { s, _ ->
            val d = (s as DiscountView).discount
            val market = ctx.state.catalog.countries.firstOrNull { it.currency.isoCode == s.currency }?.let { Market(it, null) }
            if (d.type == "percentage") O("PricingPercentageValue", d) else money(market?.convert(d.value) ?: d.value, s.currency)
        }
    }
    type("DiscountApplication", "DiscountCodeApplication", "ManualDiscountApplication", "AutomaticDiscountApplication", "ScriptDiscountApplication") { application() }
    type("DiscountCodeApplication") {
        application()
        scalar("code") { s, _ -> (s as DiscountView).discount.code }
        scalar("applicable") { s, _ -> (s as DiscountView).applicable }
    }
    for (name in listOf("ManualDiscountApplication", "AutomaticDiscountApplication", "ScriptDiscountApplication")) type(name) {
        application()
        scalar("title") { s, _ -> (s as DiscountView).discount.code }
        scalar("description") { _, _ -> null }
    }
    connectionTypes("DiscountApplication")
    mapType("ShippingRate", "handle title", mapOf("price" to "MoneyV2", "priceV2" to "MoneyV2"))
    mapType("AvailableShippingRates", "ready", mapOf("shippingRates" to "ShippingRate"))
    mapType("CheckoutBuyerIdentity", "countryCode")
    type("AppliedGiftCard") {
        scalar("id") { s, _ -> (s.asMap()["card"] as AppliedCard).id }
        scalar("lastCharacters") { s, _ -> (s.asMap()["card"] as AppliedCard).card.code.takeLast(4) }
        obj("balance", "MoneyV2") { s, _ -> s.asMap()["balance"] }
        obj("balanceV2", "MoneyV2") { s, _ -> s.asMap()["balance"] }
        obj("amountUsed", "MoneyV2") { s, _ -> s.asMap()["used"] }
        obj("amountUsedV2", "MoneyV2") { s, _ -> s.asMap()["used"] }
        obj("presentmentAmountUsed", "MoneyV2") { s, _ -> s.asMap()["used"] }
    }
    type("Checkout") {
        fun c(s: Any) = s as Checkout
        fun Request.t(s: Any) = ctx.state.totals(c(s))
        fun m(s: Any, amount: BigDecimal) = money(amount, c(s).market.currency)
        scalar("id") { s, _ -> c(s).id }
        scalar("webUrl") { s, _ -> "${ctx.origin}/checkouts/${c(s).token}?key=${c(s).key}" }
        // ready is always true here. In Shopify's Checkout API it stays false while asynchronous
        // work such as tax calculation is still pending.
        scalar("ready") { _, _ -> true }
        scalar("requiresShipping") { s, _ -> c(s).lines.isNotEmpty() }
        // taxesIncluded and taxExempt (next line) are always false in this stub. Shopify derives
        // them from the shop's tax settings and the customer.
        scalar("taxesIncluded") { _, _ -> false }
        scalar("taxExempt") { _, _ -> false }
        scalar("email") { s, _ -> c(s).email }
        scalar("note") { s, _ -> c(s).note }
        scalar("currencyCode") { s, _ -> c(s).market.currency }
        scalar("createdAt") { s, _ -> c(s).createdAt.toString() }
        scalar("updatedAt") { s, _ -> c(s).updatedAt.toString() }
        scalar("completedAt") { s, _ -> c(s).completedAt?.toString() }
        scalar("orderStatusUrl") { s, _ -> c(s).order?.statusUrl }
        obj("order", "Order") { s, _ -> c(s).order?.let { O("Order", it) } }
        obj("customAttributes", "Attribute") { s, _ -> c(s).customAttributes.map { O("Attribute", it) } }
        obj("buyerIdentity", "CheckoutBuyerIdentity") { s, _ -> O("CheckoutBuyerIdentity", mapOf("countryCode" to c(s).market.country.isoCode)) }
        // Rates are offered once the checkout has a shipping address with a country.
        obj("availableShippingRates", "AvailableShippingRates") { s, _ ->
            val ready = c(s).shippingAddress?.get("country").isNullOrBlank().not()
            O("AvailableShippingRates", mapOf("ready" to ready, "shippingRates" to if (!ready) null else ctx.state.rates(c(s), t(s)).map { (rate, price) ->
                O("ShippingRate", mapOf("handle" to rate.handle, "title" to rate.title, "price" to m(s, price), "priceV2" to m(s, price)))
            }))
        }
        // shippingLine is always null here. Shopify returns the shipping rate chosen for the
        // checkout once one has been set.
        obj("shippingLine", "ShippingRate") { _, _ -> null }
        obj("shippingAddress", "MailingAddress") { s, _ -> address("gid://shopify/MailingAddress/${c(s).token}?model_name=Address", c(s).shippingAddress) }
        obj("discountApplications", "DiscountApplicationConnection") { s, a ->
            val applicable = t(s).discountApplicable
            connection(ctx.state.page(listOfNotNull(c(s).discount), a, { it.code }), "DiscountApplicationConnection") {
                O("DiscountCodeApplication", DiscountView(it as DiscountInfo, applicable, c(s).market.currency))
            }
        }
        obj("shippingDiscountAllocations", "DiscountAllocation") { _, _ -> emptyList<Any>() }
        obj("appliedGiftCards", "AppliedGiftCard") { s, _ ->
            val used = t(s).giftCardsUsed
            c(s).giftCards.map { O("AppliedGiftCard", mapOf("card" to it, "balance" to m(s, c(s).market.convert(it.card.balance) - used.getValue(it)), "used" to m(s, used.getValue(it)))) }
        }
        obj("lineItems", "CheckoutLineItemConnection") { s, a ->
            connection(ctx.state.page(c(s).lines.map { CheckoutLine(c(s), it) }, a, { it.line.number.toString() }), "CheckoutLineItemConnection") { O("CheckoutLineItem", it!!) }
        }
        obj("totalDuties", "MoneyV2") { _, _ -> null }
        obj("lineItemsSubtotalPrice", "MoneyV2") { s, _ -> m(s, t(s).lineItemsSubtotal) }
        obj("subtotalPrice", "MoneyV2") { s, _ -> m(s, t(s).subtotal) }
        obj("subtotalPriceV2", "MoneyV2") { s, _ -> m(s, t(s).subtotal) }
        obj("totalTax", "MoneyV2") { s, _ -> m(s, t(s).tax) }
        obj("totalTaxV2", "MoneyV2") { s, _ -> m(s, t(s).tax) }
        obj("totalPrice", "MoneyV2") { s, _ -> m(s, t(s).total) }
        obj("totalPriceV2", "MoneyV2") { s, _ -> m(s, t(s).total) }
        obj("paymentDue", "MoneyV2") { s, _ -> m(s, t(s).paymentDue) }
        obj("paymentDueV2", "MoneyV2") { s, _ -> m(s, t(s).paymentDue) }
    }
    type("CheckoutLineItem") {
        fun l(s: Any) = (s as CheckoutLine).line
        scalar("id") { s, _ -> l(s).id }
        scalar("title") { s, _ -> l(s).product.title }
        scalar("quantity") { s, _ -> l(s).quantity }
        obj("variant", "ProductVariant") { s, _ -> variant(l(s).product, l(s).variant) }
        obj("unitPrice", "MoneyV2") { s, _ -> (s as CheckoutLine).checkout.market.let { money(it.convert(l(s).variant.price), it.currency) } }
        obj("customAttributes", "Attribute") { _, _ -> emptyList<Any>() }
        obj("discountAllocations", "DiscountAllocation") { s, _ ->
            val checkout = (s as CheckoutLine).checkout
            val totals = ctx.state.totals(checkout)
            val amount = totals.lineDiscounts[l(s)]
            if (amount == null || checkout.discount == null) emptyList()
            else listOf(O("DiscountAllocation", Allocation(Money(amount, checkout.market.currency), DiscountView(checkout.discount!!, true, checkout.market.currency))))
        }
    }
    connectionTypes("CheckoutLineItem")

    type("Node", "Product", "ProductVariant", "Collection", "Checkout", "CheckoutLineItem", "Order", "Location", "MailingAddress",
        "MediaImage", "Video", "ExternalVideo", "Article", "Page") { scalar("id") { s, _ -> null } }

    // ---- the query root ----------------------------------------------------------------------

    type("QueryRoot") {
        obj("product", "Product") { _, a -> product(ctx.state.product(a.string("handle")) ?: a.string("id")?.let { ctx.state.productById(it) }) }
        obj("products", "ProductConnection") { _, a ->
            val query = a.string("query").orEmpty()
            val hits = ctx.state.catalog.products.filter { ctx.state.relevance(it, query) > 0 }
            val listed = ctx.state.sorted(hits, a.string("sortKey") ?: "ID", a.bool("reverse") == true) { ctx.state.relevance(it, query) }
            connection(ctx.state.page(listed, a, { it.id }), "ProductConnection") { product(it as ProductInfo) }
        }
        obj("productRecommendations", "Product") { _, a ->
            val source = ctx.state.productById(a.string("productId")) ?: return@obj null
            val named = source.recommendations.mapNotNull { ctx.state.product(it) }
            // Without a list of its own, products sharing a collection or type, best sellers first.
            (named.ifEmpty {
                ctx.state.catalog.products.filter { p -> p != source && (p.productType == source.productType ||
                    ctx.state.catalog.collections.any { source.handle in it.products && p.handle in it.products }) }.sortedByDescending { it.sales }
            }).take(10).map { product(it) }
        }
        obj("collection", "Collection") { _, a -> (ctx.state.collection(a.string("handle")) ?: a.string("id")?.let { ctx.state.collectionById(it) })?.let { O("Collection", it) } }
        obj("collections", "CollectionConnection") { _, a ->
            connection(ctx.state.page(ctx.state.catalog.collections, a, { it.id }), "CollectionConnection") { O("Collection", it!!) }
        }
        obj("search", "SearchResultItemConnection") { _, a ->
            val query = a.string("query").orEmpty()
            val hits = ctx.state.catalog.products.filter { ctx.state.relevance(it, query) > 0 }
            val filters = a.list("productFilters")
            var listed = ctx.state.sorted(ctx.state.filtered(hits, filters, ctx.market), a.string("sortKey") ?: "RELEVANCE", a.bool("reverse") == true) { ctx.state.relevance(it, query) }
            when (a.string("unavailableProducts") ?: "LAST") {
                "HIDE" -> listed = listed.filter { it.available }
                "LAST" -> listed = listed.sortedBy { !it.available }
            }
            connection(ctx.state.page(listed, a, { it.id }, ctx.state.facets(hits, filters, ctx.market)), "SearchResultItemConnection") { product(it as ProductInfo) }
        }
        obj("predictiveSearch", "PredictiveSearchResult") { _, a ->
            val query = a.string("query").orEmpty()
            val limit = a.int("limit") ?: 10
            O("PredictiveSearchResult", mapOf(
                "queries" to ctx.state.suggestions(query, limit).map { (text, styled) -> O("SearchQuerySuggestion", mapOf("text" to text, "styledText" to styled, "trackingParameters" to null)) },
                "products" to ctx.state.catalog.products.map { it to ctx.state.relevance(it, query) }.filter { it.second > 0 }.sortedByDescending { it.second }.take(limit).map { product(it.first) },
                "collections" to ctx.state.catalog.collections.filter { c -> query.isNotBlank() && c.title.contains(query.trim(), true) }.take(limit).map { O("Collection", it) }))
        }
        obj("localization", "Localization") { _, _ -> O("Localization", Unit) }
        obj("shop", "Shop") { _, _ -> O("Shop", Unit) }
        obj("customer", "Customer") { _, a -> ctx.state.customerByToken(a.string("customerAccessToken"))?.let { O("Customer", it) } }
        obj("locations", "LocationConnection") { _, a ->
            val near = a.obj("near")
            val lat = (near?.get("latitude") as? Number)?.toDouble()
            val lng = (near?.get("longitude") as? Number)?.toDouble()
            var list = ctx.state.catalog.locations
            list = when (a.string("sortKey") ?: "ID") {
                "DISTANCE" -> if (lat == null || lng == null) throw GraphError("near is required when sorting by DISTANCE") else list.sortedBy { distanceKm(lat, lng, it.latitude, it.longitude) }
                "NAME" -> list.sortedBy { it.name }
                "CITY" -> list.sortedBy { it.city }
                else -> list.sortedBy { it.id }
            }
            if (a.bool("reverse") == true) list = list.reversed()
            connection(ctx.state.page(list, a, { it.id }), "LocationConnection") { O("Location", it!!) }
        }
        obj("node", "Node") { _, a -> node(ctx, a.string("id")) }
        obj("nodes", "Node") { _, a -> a.list("ids").orEmpty().map { node(ctx, it?.toString()) } }
    }
    mutations(this)
}

internal fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val r = 6371.0
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val h = Math.sin(dLat / 2).let { it * it } + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2).let { it * it }
    return 2 * r * Math.asin(Math.sqrt(h))
}

/** The object a global id names, as node(id) finds it; an order also needs its key when the id carries one. */
internal fun node(ctx: Ctx, id: String?): O? {
    if (id == null || !id.startsWith("gid://shopify/")) return null
    val type = id.removePrefix("gid://shopify/").substringBefore('/')
    val number = ShopState.numericId(id)
    val state = ctx.state
    return when (type) {
        "Product" -> state.productById(id)?.let { O("Product", it) }
        "ProductVariant" -> state.variant(id)?.let { variant(it.first, it.second) }
        "Collection" -> state.collectionById(id)?.let { O("Collection", it) }
        "Location" -> state.catalog.locations.firstOrNull { it.id == number }?.let { O("Location", it) }
        "Checkout" -> state.checkout(id)?.let { O("Checkout", it) }
        "Order" -> {
            val key = id.substringAfter('?', "").split('&').firstOrNull { it.startsWith("key=") }?.removePrefix("key=")
                ?: id.substringAfter('?', "").takeIf { it.isNotEmpty() && '=' !in it }
            state.orders.firstOrNull { it.number.toString() == number && (key == null || key == it.key) }?.let { O("Order", it) }
        }
        else -> null
    }
}

internal fun now(): Instant = Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS)
