/*
 * Opens products of the sample LocalShop by handle through ProductByHandleQuery and
 * ProductResultHandler. It checks the query sent, the ids and name of the variant returned, and
 * the failure for an unknown handle.
 */
package app.account

import android.app.Application
import app.checkout.LocalShop
import app.checkout.LocalShop.Companion.await
import app.product.OmfProductVariant
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProductDetailTest {

    private fun open(shop: LocalShop, handle: String): OmfProductVariant = await { continuation ->
        shop.client.queryGraph(Storefront.query(emptyList()) { ProductByHandleQuery(handle)(it) }).enqueue(ProductResultHandler(continuation))
    }

    @Test
    fun aProductIsOpenedByItsHandleOnItsFirstVariantAndAnUnknownHandleFails() = LocalShop().use { shop ->
        val product = open(shop, "linen-shirt")
        assertTrue(shop.backend.documents.last().startsWith("""query{product(handle:"linen-shirt"){id,handle,title,"""))
        // Variant id 80011, product id 8001, and a name joining the title with the variant's "S /
        // White".
        assertEquals(listOf("80011", "8001", "Linen Shirt - S / White"),
            listOf(product.getVariantNumericId(), product.getProductNumericId(), product.getDisplayName()))
        // An unknown handle fails with "Null Response", the same message CollectionPageTest
        // expects for a missing collection.
        assertEquals("Null Response", assertThrows(Exception::class.java) { open(shop, "gone") }.message)
    }
}
