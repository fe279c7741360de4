/*
 * Holds two optional label strings, read from the snake_case keys label_shop_now and
 * label_verified_buyer. Equality and hashing both cover the two values.
 */
package com.network.core.dto.review.stamped

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Translations(
    val labelShopNow: String?,
    val labelVerifiedBuyer: String?
) {
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is Translations -> false
        labelShopNow != other.labelShopNow -> false
        labelVerifiedBuyer != other.labelVerifiedBuyer -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = labelShopNow?.hashCode() ?: 0
        // Same 31-multiplier fold as elsewhere; both labels null gives 0.
        result = 31 * result + (labelVerifiedBuyer?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Prints the JSON key names, not the property names.
        return "Translations(label_shop_now=$labelShopNow, label_verified_buyer=$labelVerifiedBuyer)"
    }
}
