/*
 * Builds the GraphQL document of each query and mutation builder the store uses, with sample
 * arguments. Every document is checked by a small scanner of brackets and commas. Failing
 * documents are reported by name, so one broken builder shows up on its own.
 */
package app.account

import app.checkout.CheckoutGiftCardsMutation
import app.checkout.GiftCardRemoveMutation
import com.google.gson.JsonObject
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Input
import org.junit.Assert.assertEquals
import org.junit.Test

class StorefrontDocumentsTest {

    /**
     * One root selection; brackets pair up outside quoted strings; no empty selection or argument
     * list, and no comma that opens or closes one or follows another.
     */
    private fun wellFormed(document: String): Boolean {
        // Stack of open brackets; each closer must match the top one.
        val open = ArrayDeque<Char>()
        var quoted = false
        var escaped = false
        var previous = ' '
        document.forEachIndexed { i, c ->
            if (quoted) {
                // Inside a string a backslash escapes the next character, so \" does not end the
                // string, and brackets inside strings are ignored.
                if (escaped) escaped = false else if (c == '\\') escaped = true else if (c == '"') quoted = false
                previous = c
                return@forEachIndexed
            }
            when (c) {
                '"' -> quoted = true
                '{', '(', '[' -> open.addLast(c)
                '}', ')', ']' -> {
                    // The closer's index in "})]" picks its opener from "{([", so ')' needs '(';
                    // an empty stack gives null, which matches nothing. "{}", "()" and a comma
                    // before a closer fail, but "[]" passes, so empty lists such as filters:[] are
                    // allowed.
                    if (open.removeLastOrNull() != "{(["["})]".indexOf(c)] || previous in "{(,") return false
                    // The root selection may close only on the last character, so a second root
                    // selection or any trailing text fails.
                    if (open.isEmpty() && i != document.lastIndex) return false
                }
                ',' -> if (previous in "{([,") return false
            }
            previous = c
        }
        // An empty document fails here because it does not end with '}'.
        return open.isEmpty() && document.endsWith("}")
    }

    @Test
    fun everyDocumentTheStoreSendsIsWellFormed() {
        val inStock = listOf(Storefront.ProductFilter().apply { available = Input.optional(true) })
        val giftCard = Storefront.AppliedGiftCard(JsonObject().apply { addProperty("id", "gid://shopify/AppliedGiftCard/5") })
        val documents = mapOf(
            "product" to Storefront.query(emptyList()) { ProductByHandleQuery("red-shirt")(it) },
            "collection page" to Storefront.query(emptyList()) { CollectionQueryBuilder("summer", 20, "c1", true, inStock, 6)(it) },
            "search page" to Storefront.query(emptyList()) { SearchQueryBuilder("shirt", 20, "c1", 1, false, inStock)(it) },
            "recommendations" to Storefront.query(emptyList()) { ProductRecommendationsQueryBuilder("gid://shopify/Product/1")(it) },
            "search hints" to Storefront.query(emptyList()) { ProductsQueryBuilder(10)(it) },
            "orders" to Storefront.query(emptyList()) { FieldQueryBuilder("token", 10, "c1")(it) },
            "order" to Storefront.query(emptyList()) { OrderByIdQuery("gid://shopify/Order/1?key=k")(it) },
            "reset password" to Storefront.mutation(emptyList()) { ResetPasswordMutation("https://shop.example/account/reset/1/t", "secret")(it) },
            "update profile" to Storefront.mutation(emptyList()) { UpdateCustomerMutation("token", "Ann", "Lee", "a@shop.example", true, "")(it) },
            "add gift card" to Storefront.mutation(emptyList()) { CheckoutGiftCardsMutation(" GIFT1 ", "gid://shopify/Checkout/1")(it) },
            "remove gift card" to Storefront.mutation(emptyList()) { GiftCardRemoveMutation(giftCard, "gid://shopify/Checkout/1")(it) },
        ).mapValues { it.value.toString() }
        // Comparing the failing names with an empty list makes the failure message name them.
        assertEquals(emptyList<String>(), documents.filterValues { !wellFormed(it) }.keys.toList())
    }
}
