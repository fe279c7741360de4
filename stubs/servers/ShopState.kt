// Stands in for the shop's back office behind the Storefront GraphQL API (2024-04): the catalog's listing rules
// (filters and their counts, sort orders, search, paging cursors, prices per market) and the state the API keeps
// (customer accounts, access tokens, addresses, checkouts with their totals, discounts and gift cards, orders).
// Everything is kept in memory. Used by StorefrontServer.
package servers

import java.math.BigDecimal
import java.math.RoundingMode
import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.util.Base64
import java.util.concurrent.atomic.AtomicInteger

/** One market's view: its country and currency, and the store location it prefers for stock. */
class Market(val country: CountryInfo, val preferredLocation: String?) {
    val currency: String get() = country.currency.isoCode
    fun convert(amount: BigDecimal): BigDecimal = amount.multiply(country.rate).setScale(2, RoundingMode.HALF_UP)
}

class Money(val amount: BigDecimal, val currency: String)

/** A page of a connection, with its items' cursors. */
class Page<T>(private val slice: List<T>, val cursors: List<String>, val hasNext: Boolean, val hasPrevious: Boolean, val totalCount: Int,
              val extra: Any? = null, private val bounded: Boolean = true) {
    val items: List<T> get() = if (bounded) slice else throw GraphError("you must provide one of first or last", code = "argumentLiteralsIncompatible")
}

class Customer(val number: Int, var email: String, var password: String, var firstName: String?, var lastName: String?, var phone: String?,
               var acceptsMarketing: Boolean, val createdAt: Instant) {
    val id get() = "gid://shopify/Customer/$number"
    val addresses = mutableListOf<Address>()
    var defaultAddress: Address? = null
    val orders = mutableListOf<Order>()
    var resetToken: String? = null
    var updatedAt: Instant = createdAt
    val displayName: String get() = listOfNotNull(firstName, lastName).joinToString(" ").ifBlank { email }
}

class Address(val number: Int, val fields: MutableMap<String, String?>) {
    val id get() = "gid://shopify/MailingAddress/$number?model_name=CustomerAddress"
}

class Token(val value: String, val customer: Customer, var expiresAt: Instant)

class Line(val number: Int, val product: ProductInfo, val variant: VariantInfo, var quantity: Int, val checkoutToken: String) {
    val id get() = "gid://shopify/CheckoutLineItem/$number?checkout=$checkoutToken"
}

class AppliedCard(val number: Int, val card: GiftCardInfo) {
    val id get() = "gid://shopify/AppliedGiftCard/$number"
}

class Checkout(val token: String, val key: String, val market: Market, val createdAt: Instant) {
    val id get() = "gid://shopify/Checkout/$token?key=$key"
    val lines = mutableListOf<Line>()
    val giftCards = mutableListOf<AppliedCard>()
    var email: String? = null
    var note: String? = null
    var customAttributes: List<Map<String, Any?>> = emptyList()
    var shippingAddress: MutableMap<String, String?>? = null
    var customer: Customer? = null
    var discount: DiscountInfo? = null
    var completedAt: Instant? = null
    var order: Order? = null
    var updatedAt: Instant = createdAt
}

/** The sums of a checkout: line totals, the discount spread over its lines, tax, gift cards and what is left to pay. */
class Totals(
    val lineTotals: Map<Line, BigDecimal>, val lineDiscounts: Map<Line, BigDecimal>, val discountApplicable: Boolean,
    val lineItemsSubtotal: BigDecimal, val subtotal: BigDecimal, val tax: BigDecimal, val total: BigDecimal,
    val giftCardsUsed: Map<AppliedCard, BigDecimal>, val paymentDue: BigDecimal,
)

class OrderLine(val product: ProductInfo, val variant: VariantInfo, val title: String, val quantity: Int, val original: BigDecimal,
                val discount: BigDecimal, val discountCode: DiscountInfo?)

class Order(val number: Int, val key: String, val orderNumber: Int, val processedAt: Instant, val currency: String, val lines: List<OrderLine>,
            val discount: DiscountInfo?, val subtotal: BigDecimal, val tax: BigDecimal, val total: BigDecimal, val lineItemsSubtotal: BigDecimal,
            val shippingAddress: Map<String, String?>?, val email: String?, val phone: String?, val customer: Customer?, val statusUrl: String) {
    val id get() = "gid://shopify/Order/$number?key=$key"
    val name get() = "#$orderNumber"
    /** Set by the merchant, as the shop's admin fulfils an order; the Storefront API only reads it. */
    var fulfillmentStatus = "UNFULFILLED"
}

class ShopState(val catalog: Catalog) {
    private val random = SecureRandom()
    private val numbers = AtomicInteger(1)
    private var orderNumber = catalog.shop.orderNumberStart

    /** How long a customer access token lasts. */
    var tokenLifetime: Duration = Duration.ofDays(14)

    val customers = mutableListOf<Customer>()
    val tokens = LinkedHashMap<String, Token>()
    val checkouts = LinkedHashMap<String, Checkout>()
    val orders = mutableListOf<Order>()

    /** The password-reset mails sent, newest last: the address and the reset link. */
    val outbox = mutableListOf<Pair<String, String>>()

    init {
        catalog.customers.forEach { info ->
            val customer = Customer(next(), info.email, info.password, info.firstName, info.lastName, info.phone, info.acceptsMarketing, Instant.parse("2024-01-01T00:00:00Z"))
            info.addresses.forEach { a ->
                customer.addresses.add(Address(next(), linkedMapOf("firstName" to a.firstName, "lastName" to a.lastName, "company" to a.company,
                    "address1" to a.address1, "address2" to a.address2, "city" to a.city, "province" to a.province, "country" to a.country,
                    "zip" to a.zip, "phone" to a.phone)))
            }
            customer.defaultAddress = customer.addresses.firstOrNull()
            customers.add(customer)
        }
    }

    fun next(): Int = numbers.getAndIncrement()
    fun secret(): String = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    // ---- catalog -----------------------------------------------------------------------------

    fun market(country: String?, preferredLocation: String?): Market {
        val info = catalog.countries.firstOrNull { it.isoCode.equals(country, true) }
            ?: catalog.countries.firstOrNull { it.isoCode == catalog.shop.country }
            ?: CountryInfo(catalog.shop.country, catalog.shop.country, CurrencyInfo("USD", "United States Dollar", "$"))
        return Market(info, preferredLocation?.substringAfterLast('/'))
    }

    fun product(handle: String?) = catalog.products.firstOrNull { it.handle == handle }
    fun productById(id: String?) = catalog.products.firstOrNull { it.id == numericId(id) }
    fun variant(id: String?): Pair<ProductInfo, VariantInfo>? {
        val number = numericId(id)
        for (p in catalog.products) p.variants.firstOrNull { it.id == number }?.let { return p to it }
        return null
    }
    fun collection(handle: String?) = catalog.collections.firstOrNull { it.handle == handle }
    fun collectionById(id: String?) = catalog.collections.firstOrNull { it.id == numericId(id) }
    fun productsOf(collection: CollectionInfo) = collection.products.mapNotNull { product(it) }

    /** The kind a filter input belongs to: inputs of one kind are alternatives, of different kinds all apply. */
    private fun kind(filter: Map<String, Any?>): String {
        val key = filter.keys.firstOrNull() ?: return ""
        val option = (filter["variantOption"] as? Map<*, *>)?.get("name")?.toString()?.lowercase()
        return if (option != null) "$key:$option" else key
    }

    fun matches(product: ProductInfo, filter: Map<String, Any?>, market: Market): Boolean {
        filter["available"]?.let { return product.available == it }
        (filter["price"] as? Map<*, *>)?.let { range ->
            val min = (range["min"] as? Number)?.toDouble() ?: 0.0
            val max = (range["max"] as? Number)?.toDouble() ?: Double.MAX_VALUE
            return product.variants.any { market.convert(it.price).toDouble() in min..max }
        }
        (filter["variantOption"] as? Map<*, *>)?.let { option ->
            val name = option["name"]?.toString().orEmpty()
            val value = option["value"]?.toString().orEmpty()
            return product.variants.any { v -> v.options.any { it.key.equals(name, true) && it.value.equals(value, true) } }
        }
        filter["productType"]?.let { return product.productType.equals(it.toString(), true) }
        filter["productVendor"]?.let { return product.vendor.equals(it.toString(), true) }
        filter["tag"]?.let { tag -> return product.tags.any { it.equals(tag.toString(), true) } }
        // Metafield filters match no product here, unlike Shopify, which filters on the values of
        // the product's or variant's metafields.
        if (filter.containsKey("productMetafield") || filter.containsKey("variantMetafield")) return false
        return true
    }

    @Suppress("UNCHECKED_CAST")
    fun filtered(products: List<ProductInfo>, filters: List<Any?>?, market: Market): List<ProductInfo> {
        val groups = filters.orEmpty().filterIsInstance<Map<*, *>>().map { it as Map<String, Any?> }.filter { it.isNotEmpty() }.groupBy { kind(it) }
        return products.filter { p -> groups.values.all { group -> group.any { matches(p, it, market) } } }
    }

    /**
     * The filters a listing offers over [base] (its products before filtering), each value counting the
     * products it would leave with the other kinds of [applied] filters kept.
     */
    @Suppress("UNCHECKED_CAST")
    fun facets(base: List<ProductInfo>, applied: List<Any?>?, market: Market): List<Map<String, Any?>> {
        val appliedMaps = applied.orEmpty().filterIsInstance<Map<*, *>>().map { it as Map<String, Any?> }.filter { it.isNotEmpty() }
        fun count(input: Map<String, Any?>): Int {
            val others = appliedMaps.filter { kind(it) != kind(input) }
            return filtered(base, others + listOf(input), market).size
        }
        fun value(id: String, label: String, input: Map<String, Any?>) =
            mapOf("id" to id, "label" to label, "count" to count(input), "input" to json(input))
        fun slug(text: String) = text.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-')
        val out = mutableListOf<Map<String, Any?>>()
        out.add(mapOf("id" to "filter.v.availability", "label" to "Availability", "type" to "LIST", "values" to listOf(
            value("filter.v.availability.1", "In stock", mapOf("available" to true)),
            value("filter.v.availability.0", "Out of stock", mapOf("available" to false)))))
        val top = base.flatMap { p -> p.variants.map { market.convert(it.price) } }.maxOrNull() ?: BigDecimal.ZERO
        out.add(mapOf("id" to "filter.v.price", "label" to "Price", "type" to "PRICE_RANGE", "values" to listOf(
            mapOf("id" to "filter.v.price", "label" to "Price", "count" to 0, "input" to json(mapOf("price" to mapOf("min" to 0, "max" to top)))))))
        base.flatMap { it.options }.distinct().forEach { option ->
            val values = base.flatMap { p -> p.variants.mapNotNull { it.options[option] } }.distinct()
            out.add(mapOf("id" to "filter.v.option.${slug(option)}", "label" to option, "type" to "LIST", "values" to values.map {
                value("filter.v.option.${slug(option)}.${slug(it)}", it, mapOf("variantOption" to mapOf("name" to option.lowercase(), "value" to it)))
            }))
        }
        fun listFacet(id: String, label: String, key: String, values: List<String>) {
            if (values.isNotEmpty()) out.add(mapOf("id" to id, "label" to label, "type" to "LIST",
                "values" to values.map { value("$id.${slug(it)}", it, mapOf(key to it)) }))
        }
        listFacet("filter.p.product_type", "Product type", "productType", base.map { it.productType }.filter { it.isNotBlank() }.distinct().sorted())
        listFacet("filter.p.vendor", "Brand", "productVendor", base.map { it.vendor }.filter { it.isNotBlank() }.distinct().sorted())
        listFacet("filter.p.tag", "Tag", "tag", base.flatMap { it.tags }.distinct().sorted())
        return out
    }

    /** [products] in the order of a ProductCollectionSortKeys, ProductSortKeys or SearchSortKeys value. */
    fun sorted(products: List<ProductInfo>, sortKey: String?, reverse: Boolean, relevance: (ProductInfo) -> Int = { 0 }): List<ProductInfo> {
        // UPDATED_AT sorts by creation time here, since products keep no update time, unlike
        // Shopify, which orders by each product's last update.
        val order = when (sortKey) {
            null, "MANUAL", "COLLECTION_DEFAULT" -> products
            "RELEVANCE" -> products.sortedByDescending(relevance)
            "BEST_SELLING" -> products.sortedByDescending { it.sales }
            "TITLE" -> products.sortedBy { it.title.lowercase() }
            "PRICE" -> products.sortedBy { it.minPrice }
            "CREATED", "CREATED_AT", "UPDATED_AT" -> products.sortedBy { it.createdAt }
            "ID" -> products.sortedBy { it.id.toLongOrNull() ?: 0 }
            "PRODUCT_TYPE" -> products.sortedBy { it.productType }
            "VENDOR" -> products.sortedBy { it.vendor }
            "INVENTORY_TOTAL" -> products.sortedBy { p -> p.variants.sumOf { it.quantityAvailable } }
            else -> throw GraphError("Argument 'sortKey' has an invalid value ($sortKey).", code = "argumentLiteralsIncompatible")
        }
        return if (reverse) order.reversed() else order
    }

    /** How well [product] answers [query]: 0 when a term is missing. */
    fun relevance(product: ProductInfo, query: String): Int {
        val terms = query.lowercase().split(Regex("\\s+")).filter { it.isNotBlank() }
        if (terms.isEmpty()) return 1
        var score = 0
        for (term in terms) {
            fun hit(text: String) = text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).any { it.startsWith(term) }
            val s = (if (hit(product.title)) 4 else 0) + (if (product.tags.any(::hit) || hit(product.productType) || hit(product.vendor)) 2 else 0) +
                (if (hit(product.description) || product.variants.any { hit(it.title) || hit(it.sku.orEmpty()) }) 1 else 0)
            if (s == 0) return 0
            score += s
        }
        return score
    }

    /** Completions of [query] from the catalog's titles, types, vendors and tags, the completed part marked. */
    fun suggestions(query: String, limit: Int): List<Pair<String, String>> {
        val q = query.trim().lowercase()
        if (q.isEmpty()) return emptyList()
        val words = catalog.products.flatMap { listOf(it.title, it.productType, it.vendor) + it.tags }.map { it.lowercase() }
        val hits = (words.filter { it.startsWith(q) } + words.flatMap { it.split(' ') }.filter { it.startsWith(q) }).distinct()
        return hits.take(limit).map { it to q + (if (it.length > q.length) "<mark>" + it.substring(q.length) + "</mark>" else "") }
    }

    // ---- paging ------------------------------------------------------------------------------

    fun <T> page(all: List<T>, args: Args, keyOf: (T) -> String, extra: Any? = null): Page<T> {
        val first = args.int("first")
        val last = args.int("last")
        // Without first or last only the connection's totals and filters can be read; its items cannot.
        if (first == null && last == null) return Page(emptyList(), emptyList(), all.isNotEmpty(), false, all.size, extra, bounded = false)
        if ((first ?: 0) !in 0..250 || (last ?: 0) !in 0..250) throw GraphError("The first and last arguments must be between 0 and 250")
        val keys = all.map(keyOf)
        fun position(cursor: String): Int {
            val decoded = try { String(Base64.getUrlDecoder().decode(cursor)) } catch (e: IllegalArgumentException) { "" }
            val key = decoded.substringBefore('|')
            val index = keys.indexOf(key)
            if (index >= 0) return index
            return decoded.substringAfter('|', "").toIntOrNull()?.coerceAtMost(all.size) ?: throw GraphError("Invalid cursor for current pagination sort.")
        }
        var from = args.string("after")?.let { position(it) + 1 } ?: 0
        var to = args.string("before")?.let { position(it) } ?: all.size
        if (to < from) to = from
        if (first != null) to = minOf(to, from + first)
        if (last != null) from = maxOf(from, to - last)
        val items = all.subList(from, to)
        val cursors = (from until to).map { Base64.getUrlEncoder().withoutPadding().encodeToString("${keys[it]}|$it".toByteArray()) }
        return Page(items, cursors, (to < all.size), (from > 0), all.size, extra)
    }

    // ---- customers ---------------------------------------------------------------------------

    fun customerByToken(token: String?): Customer? = tokens[token]?.takeIf { it.expiresAt.isAfter(Instant.now()) }?.customer

    fun issueToken(customer: Customer): Token =
        Token(secret(), customer, now().plus(tokenLifetime)).also { tokens[it.value] = it }

    // ---- checkouts ---------------------------------------------------------------------------

    fun checkout(id: String?): Checkout? = checkouts[id?.substringAfterLast('/')?.substringBefore('?')]

    fun totals(checkout: Checkout): Totals {
        val market = checkout.market
        val lineTotals = checkout.lines.associateWith { market.convert(it.variant.price).multiply(BigDecimal(it.quantity)) }
        val lineItemsSubtotal = lineTotals.values.fold(BigDecimal.ZERO.setScale(2), BigDecimal::add)
        val discount = checkout.discount
        val applicable = discount != null && (discount.minimumSubtotal == null || lineItemsSubtotal >= market.convert(discount.minimumSubtotal))
        val lineDiscounts = LinkedHashMap<Line, BigDecimal>()
        if (discount != null && applicable && lineItemsSubtotal.signum() > 0) {
            if (discount.type == "percentage") {
                lineTotals.forEach { (line, total) -> lineDiscounts[line] = total.multiply(discount.value).divide(BigDecimal(100), 2, RoundingMode.HALF_UP) }
            } else {
                val off = market.convert(discount.value).min(lineItemsSubtotal)
                var left = off
                lineTotals.entries.forEachIndexed { i, (line, total) ->
                    val share = if (i == lineTotals.size - 1) left else off.multiply(total).divide(lineItemsSubtotal, 2, RoundingMode.HALF_UP).min(left)
                    lineDiscounts[line] = share
                    left -= share
                }
            }
        }
        val subtotal = lineItemsSubtotal - lineDiscounts.values.fold(BigDecimal.ZERO, BigDecimal::add)
        // Tax is one flat shop rate on the discounted subtotal here, whatever the market or
        // shipping address, unlike Shopify, which works tax out for the region the order ships to.
        val tax = subtotal.multiply(catalog.shop.taxRate).setScale(2, RoundingMode.HALF_UP)
        val total = subtotal + tax
        var due = total
        val used = LinkedHashMap<AppliedCard, BigDecimal>()
        checkout.giftCards.forEach { applied ->
            val amount = market.convert(applied.card.balance).min(due)
            used[applied] = amount
            due -= amount
        }
        return Totals(lineTotals, lineDiscounts, applicable, lineItemsSubtotal, subtotal, tax, total, used, due)
    }

    /**
     * Every checkout is offered every rate in the catalog here, whatever its shipping address,
     * unlike Shopify, which offers only the rates of the zone the address falls in.
     */
    fun rates(checkout: Checkout, totals: Totals): List<Pair<RateInfo, BigDecimal>> = catalog.shippingRates.map { rate ->
        val free = rate.freeOver != null && totals.subtotal >= checkout.market.convert(rate.freeOver)
        rate to if (free) BigDecimal.ZERO.setScale(2) else checkout.market.convert(rate.price)
    }

    /** Completes [checkout] as its web page's payment does: stock and gift cards are drawn down and an order is placed. */
    @Synchronized
    fun complete(checkout: Checkout, origin: String): Order {
        checkout.order?.let { return it }
        if (checkout.lines.isEmpty()) throw GraphError("The checkout has no line items")
        checkout.lines.forEach { line ->
            if (line.quantity > line.variant.quantityAvailable) throw GraphError("Only ${line.variant.quantityAvailable} of ${line.product.title} - ${line.variant.title} left in stock")
        }
        val totals = totals(checkout)
        checkout.lines.forEach { line ->
            var left = line.quantity
            val order = line.variant.stock.keys.sortedByDescending { it == checkout.market.preferredLocation }
            for (location in order) {
                val take = minOf(left, line.variant.stock.getValue(location))
                line.variant.stock[location] = line.variant.stock.getValue(location) - take
                left -= take
            }
        }
        totals.giftCardsUsed.forEach { (applied, amount) ->
            val inShopCurrency = amount.divide(checkout.market.country.rate, 2, RoundingMode.HALF_UP)
            applied.card.balance = (applied.card.balance - inShopCurrency).max(BigDecimal.ZERO)
        }
        val customer = checkout.customer ?: customers.firstOrNull { it.email.equals(checkout.email, true) }
        val key = secret()
        val number = next()
        val order = Order(number, key, orderNumber++, now(), checkout.market.currency,
            checkout.lines.map { OrderLine(it.product, it.variant, it.product.title, it.quantity, totals.lineTotals.getValue(it), totals.lineDiscounts[it] ?: BigDecimal.ZERO, checkout.discount) },
            checkout.discount?.takeIf { totals.discountApplicable }, totals.subtotal, totals.tax, totals.total, totals.lineItemsSubtotal,
            checkout.shippingAddress?.toMap(), checkout.email ?: customer?.email, checkout.shippingAddress?.get("phone") ?: customer?.phone, customer,
            "$origin/orders/$number/authenticate?key=$key")
        orders.add(order)
        customer?.orders?.add(order)
        checkout.order = order
        checkout.completedAt = order.processedAt
        return order
    }

    companion object {
        fun numericId(id: String?): String? = id?.substringAfterLast('/')?.substringBefore('?')

        /** [value] written as JSON, for the JSON-string scalars of the API. */
        fun json(value: Any?): String = when (value) {
            null -> "null"
            is String -> com.google.gson.JsonPrimitive(value).toString()
            is Map<*, *> -> value.entries.joinToString(",", "{", "}") { json(it.key.toString()) + ":" + json(it.value) }
            is List<*> -> value.joinToString(",", "[", "]") { json(it) }
            is BigDecimal -> value.stripTrailingZeros().toPlainString()
            else -> value.toString()
        }
    }
}
