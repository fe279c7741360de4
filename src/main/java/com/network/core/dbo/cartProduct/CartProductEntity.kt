/*
 * Holds one cart line's price, stock, in-cart count and identifying strings, and carries it
 * between Android components as a Parcelable. equals and hashCode both cover all seven fields, so
 * two entities with the same values count as the same key in sets and maps. writeToParcel and
 * CREATOR.createFromParcel must walk the fields in one fixed order (variant, totalInventory,
 * inCartCount, handle, createdAt, sellingPrice, currency). That order differs from the
 * constructor's parameter order, so createFromParcel reads into locals first and then reorders
 * them.
 */
package com.network.core.dbo.cartProduct

import android.os.Parcel
import android.os.Parcelable

class CartProductEntity(
    val sellingPrice: Double,
    val totalInventory: Int,
    val inCartCount:Int,
    val variant: String,
    val handle: String,
    val createdAt: String,
    val currency: String
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CartProductEntity)return false
        if (variant != other.variant) return false
        if (totalInventory != other.totalInventory) return false
        if (inCartCount != other.inCartCount) return false
        if (handle != other.handle) return false
        if (createdAt != other.createdAt) return false
        // Double.compareTo gives a total order, so NaN equals NaN and 0.0 differs from -0.0, which
        // matches Double.hashCode and keeps equals consistent with hashCode.
        if (sellingPrice.compareTo(other.sellingPrice) != 0) return false
        if (currency != other.currency) return false
        return true
    }

    /**
     * Folds the same seven fields as equals with the multiply-by-31 pattern, letting Int overflow
     * wrap. For example, variant hash h and totalInventory 5 give 31*h+5 before the next field is
     * mixed in.
     */
    override fun hashCode(): Int {
        var result = variant.hashCode()
        result = 31 * result + totalInventory
        result = 31 * result + inCartCount
        result = 31 * result + handle.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + sellingPrice.hashCode()
        result = 31 * result + currency.hashCode()
        return result
    }

    override fun toString(): String {
        return "CartProductEntity(variant=$variant, totalInventory=$totalInventory, inCartCount=$inCartCount, handle=$handle, createdAt=$createdAt, sellingPrice=$sellingPrice, currency=$currency)"
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any change to this write order must be mirrored exactly in createFromParcel, or fields will
     * be read into the wrong slots.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(variant)
        dest.writeInt(totalInventory)
        dest.writeInt(inCartCount)
        dest.writeString(handle)
        dest.writeString(createdAt)
        dest.writeDouble(sellingPrice)
        dest.writeString(currency)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CartProductEntity> {
            override fun createFromParcel(parcel: Parcel): CartProductEntity {
                // Read in the order written by writeToParcel
                val variant = parcel.readString()!!
                val totalInventory = parcel.readInt()
                val inCartCount = parcel.readInt()
                val handle = parcel.readString()!!
                val createdAt = parcel.readString()!!
                val sellingPrice = parcel.readDouble()
                val currency = parcel.readString()!!
                return CartProductEntity(
                    sellingPrice,
                    totalInventory,
                    inCartCount,
                    variant,
                    handle,
                    createdAt,
                    currency
                )
            }

            // Used when a Parcel rebuilds an array of these entities; the slots start out null.
            override fun newArray(size: Int): Array<CartProductEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
