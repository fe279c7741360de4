package app.customer

import app.account.writeCustomerFields
import com.shopify.buy3.Storefront

/**
 * Selects what a customerUpdate gives back: the updated customer, with the same fields as the
 * customer query, and the customer user errors.
 */
class CustomerUpdateFields : Storefront.CustomerUpdatePayloadQueryDefinition {
    override fun define(payload: Storefront.CustomerUpdatePayloadQuery) {
        val sb = payload.builder
        payload.field("customer")
        sb.append('{')
        writeCustomerFields(Storefront.CustomerQuery(sb))
        sb.append('}')
        payload.field("customerUserErrors")
        sb.append('{')
        Storefront.CustomerUserErrorQuery(sb).field().message()
        sb.append('}')
    }
}
