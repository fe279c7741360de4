package app.account

import app.graph.GraphSchema
import app.graph.builder.GraphQlBuilder
import app.graph.builder.GraphQlOptional

/**
 * Builds the customerCreate mutation by appending GraphQL text straight into the mutation's
 * buffer. Email and password are always written, and each optional field only when it is defined.
 */
class CustomerCreateMutation (
    val email: String,
    val password: String,
    val firstName: String,
    val lastName: String,
    val acceptsMarketing: Boolean,
    ): Function1<GraphSchema.MutationRoot, Unit> {
        @Suppress("RedundantNullableReturnType")
        override fun invoke(mutation: GraphSchema.MutationRoot): Unit {
            val args = GraphSchema.CustomerCreateArgs(
                email = email,
                password = password
            )

            // GraphQlOptional.of marks each field as defined, so it is always sent, even as an
            // empty string or a false acceptsMarketing.
            args.firstName = GraphQlOptional.of(firstName)
            args.lastName = GraphQlOptional.of(lastName)
            args.acceptsMarketing = GraphQlOptional.of(acceptsMarketing)

            val name = "customerCreate"

            // customerCreate
            mutation.field(name)
            
            val sb = mutation.sb
            sb.append('(') // (
            sb.append("input").append(':')
            sb.append('{')
            sb.append("")

            sb.append("email").append(':')
            GraphQlBuilder.appendString(
                args.email
                , sb
            )

            // Every field after email starts with its own comma. This is valid only because email
            // is always written first.
            sb.append(",")
            sb.append("password").append(':')
            GraphQlBuilder.appendString(
                args.password
                , sb
            )

            if (args.firstName.defined) {
                sb.append(",")
                sb.append("firstName").append(':')
                val value = args.firstName.value
                if (value != null) {
                    GraphQlBuilder.appendString(
                        value
                        , sb
                    )
                } else {
                    // A field that is defined but null is sent as an explicit null rather than
                    // left out.
                    sb.append("null")
                }
            }

            if (args.lastName.defined) {
                sb.append(",")
                sb.append("lastName").append(':')
                val value = args.lastName.value
                if (value != null) {
                    GraphQlBuilder.appendString(
                        value
                        , sb
                    )
                } else {
                    sb.append("null")
                }
            }

            // phone is never assigned in this method.
            if (args.phone.defined) {
                sb.append(",")
                sb.append("phone").append(':')
                val value = args.phone.value
                if (value != null) {
                    GraphQlBuilder.appendString(
                        value
                        , sb
                    )
                } else {
                    sb.append("null")
                }
            }

            if (args.acceptsMarketing.defined) {
                sb.append(",")
                sb.append("acceptsMarketing").append(':')
                val value = args.acceptsMarketing.value
                if (value != null) {
                    sb.append(value)
                } else {
                    sb.append("null")
                }
            }
            // The closing order matters: '}' ends the input object, ')' ends the argument list,
            // and then '{' opens the selection set.
            sb.append('}')
            sb.append(')') // )
            sb.append('{') // {

            GraphSchema.CustomerUserErrorsField(sb).field("customerUserErrors")
            sb.append('{') // {
            val errors = GraphSchema.UserErrorFields(sb)
            errors.field()
            errors.message()
            // The first brace closes the customerUserErrors selection and the second closes
            // customerCreate's.
            sb.append('}').append('}')
        }
    }
