package app.auth

import app.network.SessionManager
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Query

/**
 * Builds customerAccessTokenRenew for the stored customer access token, requesting the renewed
 * token, its expiry and any user errors.
 */
class TokenRenewMutation : Storefront.MutationQueryDefinition {
    override fun define(mutation: Storefront.MutationQuery) {
        // customerAccessTokenRenew(customerAccessToken: "...")
        mutation.field("customerAccessTokenRenew")
        val sb = mutation.builder
        sb.append("(customerAccessToken:")
        Query.appendQuotedString(sb, SessionManager.getAccessToken().orEmpty())
        sb.append(')')
        sb.append('{')
        val payload = Storefront.CustomerAccessTokenRenewPayloadQuery(sb)
        payload.field("customerAccessToken")
        sb.append('{')
        val token = Storefront.CustomerAccessTokenQuery(sb)
        token.accessToken()
        token.expiresAt()
        // Closes only customerAccessToken; userErrors stays inside the payload.
        sb.append('}')
        payload.field("userErrors")
        sb.append('{')
        val errors = Storefront.UserErrorQuery(sb)
        errors.field("field")
        errors.field("message")
        // The first brace closes userErrors and the second closes the payload.
        sb.append('}').append('}')
    }
}
