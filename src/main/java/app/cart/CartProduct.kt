package app.cart

/**
 * One variant in the local cart as the cart screens and the quantity manager handle it: its
 * price, the stock it can be bought up to, how many of it are in the cart, the product's handle,
 * the variant's id, the price's currency and when it was first stored. It is kept as a
 * CartProductEntity row, see app.product.CartProductMapper.
 */
data class CartProduct(
    val price: Double,
    val totalInventory: Int,
    var quantity: Int,
    var handle: String,
    val id: String,
    val currencyCode: String,
    val createdAt: String
)
