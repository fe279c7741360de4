/*
 * Writes a customerAccessTokenCreate mutation straight into the mutation's text builder. The input
 * object holds the quoted email and password. The selection asks for the token's accessToken and
 * expiresAt, and for customerUserErrors with field and message. Each appended brace opens or
 * closes a block, so the appends must keep this order and stay balanced.
 */
package app.account

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Query

class CustomerAccessTokenMutation (
    val email: String,
    val password: String,
    ): Function1<Storefront.MutationQuery, Unit> {
        @Suppress("RedundantNullableReturnType")
        override fun invoke(mutation: Storefront.MutationQuery): Unit {
            val name = "customerAccessTokenCreate"
            // customerAccessTokenCreate
            mutation.field(name)
            
            val sb = mutation.builder
            sb.append('(') // (
            sb.append("input").append(':')
            sb.append('{')
            sb.append("")

            sb.append("email").append(':')
            Query.appendQuotedString(
                sb
                , email)

            sb.append(",")
            sb.append("password").append(':')
            Query.appendQuotedString(
                sb
                , password
            )
            sb.append('}')
            sb.append(')') // )

            // Opens the payload selection; the second brace appended at the end closes it.
            sb.append('{') // {

            val payload = Storefront.CustomerAccessTokenCreatePayloadQuery(sb)
            payload.field("customerAccessToken")
            sb.append('{') // {
            val token = Storefront.CustomerAccessTokenQuery(sb)
            token.accessToken()
            token.expiresAt()
            sb.append('}')

            payload.field("customerUserErrors")
            sb.append('{') // {
            val errors = Storefront.CustomerUserErrorQuery(sb)
            errors.field()
            errors.message()
            // The first brace closes the errors selection and the second closes the payload
            // selection opened above.
            sb.append('}').append('}')
        }
    }
