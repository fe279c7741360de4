/*
 * Writes a customerCreate mutation by hand into the mutation's text builder. It first fills a
 * CustomerCreateInput and then serialises each of its fields into an input object. For firstName
 * "Ann", lastName "" and acceptsMarketing false, the arguments read
 * input:{email:"…",password:"…",firstName:"Ann",lastName:"",acceptsMarketing:false}. From the
 * payload only customerUserErrors is selected, with field and message.
 */
package app.account

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Input
import com.shopify.graphql.support.Query

class CustomerCreateMutation (
    val email: String,
    val password: String,
    val firstName: String,
    val lastName: String,
    val acceptsMarketing: Boolean,
    ): Function1<Storefront.MutationQuery, Unit> {
        @Suppress("RedundantNullableReturnType")
        override fun invoke(mutation: Storefront.MutationQuery): Unit {
            // Email and password are the constructor's required arguments, so they are always
            // written; the other fields are optional Input values.
            val args = Storefront.CustomerCreateInput(
                email,
                password
            )

            // Input.optional marks each field as defined, so it is always sent, even as an
            // empty string or a false acceptsMarketing.
            args.firstName = Input.optional(firstName)
            args.lastName = Input.optional(lastName)
            args.acceptsMarketing = Input.optional(acceptsMarketing)

            val name = "customerCreate"

            // customerCreate
            mutation.field(name)
            
            val sb = mutation.builder
            sb.append('(') // (
            sb.append("input").append(':')
            sb.append('{')
            sb.append("")

            sb.append("email").append(':')
            Query.appendQuotedString(
                sb
                , args.email
            )

            sb.append(",")
            sb.append("password").append(':')
            Query.appendQuotedString(
                sb
                , args.password
            )

            // Optional fields are written only when defined, each prefixed with a comma because
            // email and password always come first; a defined field whose value is null writes the
            // literal null.
            if (args.firstName.isDefined) {
                sb.append(",")
                sb.append("firstName").append(':')
                val value = args.firstName.value
                if (value != null) {
                    Query.appendQuotedString(
                        sb
                        , value
                    )
                } else {
                    sb.append("null")
                }
            }

            if (args.lastName.isDefined) {
                sb.append(",")
                sb.append("lastName").append(':')
                val value = args.lastName.value
                if (value != null) {
                    Query.appendQuotedString(
                        sb
                        , value
                    )
                } else {
                    sb.append("null")
                }
            }

            // phone is not assigned in this method, so whether it is written depends only on the
            // input's own state.
            if (args.phone.isDefined) {
                sb.append(",")
                sb.append("phone").append(':')
                val value = args.phone.value
                if (value != null) {
                    Query.appendQuotedString(
                        sb
                        , value
                    )
                } else {
                    sb.append("null")
                }
            }

            if (args.acceptsMarketing.isDefined) {
                sb.append(",")
                sb.append("acceptsMarketing").append(':')
                val value = args.acceptsMarketing.value
                if (value != null) {
                    // Booleans go in unquoted, giving acceptsMarketing:true or
                    // acceptsMarketing:false.
                    sb.append(value)
                } else {
                    sb.append("null")
                }
            }
            sb.append('}')
            sb.append(')') // )
            sb.append('{') // {

            // No customer fields are requested, so a successful response carries only the user
            // error list.
            Storefront.CustomerCreatePayloadQuery(sb).startField("customerUserErrors")
            sb.append('{') // {
            val errors = Storefront.CustomerUserErrorQuery(sb)
            errors.field()
            errors.message()
            // Closes the errors selection and then the payload selection.
            sb.append('}').append('}')
        }
    }
