/*
 * Builds one mutation against the repository's current checkout id that adds new line items,
 * updates existing ones, sets or clears the shipping address, and links or unlinks the customer.
 * Only the line-item update requests the full checkout fields, and that payload is the one
 * CheckoutUpdateCallback reads its checkout from. The other operations request only the completion
 * time or user errors.
 */
package app.checkout

import app.prefs.AppPreferences
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

class CheckoutUpdateMutation(
    private val lineItems: List<Storefront.CheckoutLineItemInput>,
    private val manager: CheckoutRepository,
    private val currentLineItems: List<Storefront.CheckoutLineItemUpdateInput>,
    private val updatedLineItems: List<Storefront.CheckoutLineItemUpdateInput>,
    private val customerAccessToken: String?
) : (Storefront.MutationQuery) -> Unit {

    override fun invoke(query: Storefront.MutationQuery) {
        val checkoutId = ID(manager.checkoutId)
        query.checkoutLineItemsAdd(lineItems, checkoutId) { payload ->
            payload.checkout { it.completedAt() }
            payload.checkoutUserErrors {
                it.code().field()
            }
        }

        val finalCheckoutId = manager.checkoutId
        // Updated items come first, then the current ones: updated [A] and current [B, C] are sent
        // as [A, B, C].
        val allLineItems = updatedLineItems + currentLineItems
        query.checkoutLineItemsUpdate(ID(finalCheckoutId), allLineItems) { payload ->
            payload.checkout { it.buildCheckoutFields() }
            payload.checkoutUserErrors {
                it.code().field()
            }
        }

        // For scheduled delivery with a saved address, that address is sent. Without a saved
        // address the empty input is sent, the same as the else branch for other service types.
        if (AppPreferences.serviceType == "scheduled_delivery") {
            var input = Storefront.MailingAddressInput()
            val selectedAddress = AppPreferences.getSelectedAddress()

            selectedAddress?.let {
                // A missing last name is sent as "." rather than null.
                input = Storefront.MailingAddressInput()
                        .setAddress1(it.address1)
                        .setAddress2(it.address2)
                        .setCity(it.city)
                        .setCountry(it.country)
                        .setCompany(it.company)
                        .setFirstName(it.firstName)
                        .setLastName(it.lastName ?: ".")
                        .setPhone(it.phone)
                        .setProvince(it.province)
                        .setZip(it.zip)
            }
            query.checkoutShippingAddressUpdateV2(input, ID(manager.checkoutId)) { payload ->
                payload.checkoutUserErrors { it.message() }
            }
        } else {
            query.checkoutShippingAddressUpdateV2(Storefront.MailingAddressInput(), ID(manager.checkoutId)) { payload ->
                payload.checkoutUserErrors { it.message() }
            }
        }

        // With a token the checkout is linked to that customer; without one, any customer link is
        // removed from the checkout.
        if (customerAccessToken != null) {
            val finalCheckoutId = manager.checkoutId
            query.checkoutCustomerAssociateV2(ID(finalCheckoutId), customerAccessToken) { payload ->
                payload.checkout { it.completedAt() }
                payload.checkoutUserErrors { it.field() }
            }
        } else {
            val finalCheckoutId = manager.checkoutId
            query.checkoutCustomerDisassociateV2(ID(finalCheckoutId)) { payload ->
                payload.checkout { it.completedAt() }
                payload.checkoutUserErrors { it.field() }
            }
        }
    }
}
