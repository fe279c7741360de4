package app.account

import app.graph.LocalStorefront
import app.product.OmfProductVariant
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ProductDetailTest {

    private fun open(shop: LocalStorefront, handle: String): OmfProductVariant = shop.await { continuation ->
        shop.client.queryGraph(Storefront.query(emptyList()) { ProductByHandleQuery(handle)(it) })
            .enqueue(ProductResultHandler(continuation))
    }

    @Test
    fun aProductIsOpenedByItsHandleOnItsFirstVariant() {
        val answer = """{"data":{"product":{"id":"gid://shopify/Product/1","title":"Shirt","handle":"red-shirt","variants":{"nodes":[
            {"id":"gid://shopify/ProductVariant/11","title":"S","availableForSale":true},
            {"id":"gid://shopify/ProductVariant/12","title":"M","availableForSale":false}]}}}}"""
        LocalStorefront(answer).use { shop ->
            val product = open(shop, "red-shirt")
            assertTrue(shop.body.startsWith("""{"query":"query{product(handle:\"red-shirt\"){id,handle,title,"""))
            assertEquals(listOf("11", "1", "Shirt - S"), listOf(product.getVariantNumericId(), product.getProductNumericId(), product.getDisplayName()))
        }
    }

    @Test
    fun anUnknownHandleFailsTheProductPage() {
        LocalStorefront("""{"data":{"product":null}}""").use { shop ->
            assertEquals("Null Response", assertThrows(Exception::class.java) { open(shop, "gone") }.message)
        }
    }
}
