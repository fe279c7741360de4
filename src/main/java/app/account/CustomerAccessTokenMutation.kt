package app.account

import app.graph.GraphSchema
import app.graph.builder.GraphQlBuilder

/**
 * Builds customerAccessTokenCreate from an email and password input, requesting the token, its
 * expiry and any user errors.
 */
class CustomerAccessTokenMutation (
    val email: String,
    val password: String,
    ): Function1<GraphSchema.MutationRoot, Unit> {
        @Suppress("RedundantNullableReturnType")
        override fun invoke(mutation: GraphSchema.MutationRoot): Unit {
            val name = "customerAccessTokenCreate"
            // customerAccessTokenCreate
            mutation.field(name)
            
            val sb = mutation.sb
            sb.append('(') // (
            sb.append("input").append(':')
            sb.append('{')
            sb.append("")

            sb.append("email").append(':')
            GraphQlBuilder.appendString(
                email
                , sb)

            // The comma is unconditional because both input fields are always written.
            sb.append(",")
            sb.append("password").append(':')
            GraphQlBuilder.appendString(
                password
                , sb
            )
            sb.append('}')
            sb.append(')') // )

            sb.append('{') // {

            val payload = GraphSchema.CustomerAccessTokenCreateBuilder(sb)
            payload.field("customerAccessToken")
            sb.append('{') // {
            val token = GraphSchema.CustomerAccessTokenFieldBuilder(sb)
            token.accessToken()
            token.expiresAt()
            // Closes only customerAccessToken, which keeps customerUserErrors inside the same
            // payload selection.
            sb.append('}')

            payload.field("customerUserErrors")
            sb.append('{') // {
            val errors = GraphSchema.UserErrorFields(sb)
            errors.field()
            errors.message()
            // The first brace closes the errors selection and the second closes the payload.
            sb.append('}').append('}')
        }
    }
