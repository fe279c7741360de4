// Stands in for the mutations of the shop's Storefront GraphQL API (2024-04) that the app sends: customer
// accounts (create, access token create/renew/delete, recover, reset, update, addresses) and the legacy
// Checkout API (create, line items, customer, shipping address, attributes, email, discount codes, gift
// cards). Each checks its input and answers with the user errors the API gives for it. Used by StorefrontServer.
package servers

/** The user errors of one mutation: the input path, the message and the error code. */
private class Problems {
    val list = mutableListOf<Triple<List<String>, String, String>>()
    fun add(field: List<String>, message: String, code: String) = list.add(Triple(field, message, code))
    fun isEmpty() = list.isEmpty()
    fun typed(type: String) = list.map { O(type, mapOf("field" to it.first, "message" to it.second, "code" to it.third)) }
    fun plain() = list.map { O("UserError", mapOf("field" to it.first, "message" to it.second)) }
}

private val emailPattern = Regex("^[^@\\s\"]+@[^@\\s]+\\.[^@\\s]+$")

private fun customerPayload(type: String, problems: Problems, vararg values: Pair<String, Any?>) =
    O(type, mapOf("customerUserErrors" to problems.typed("CustomerUserError"), "userErrors" to problems.plain()) + values)

private fun checkoutPayload(type: String, problems: Problems, checkout: Checkout?, vararg values: Pair<String, Any?>) =
    O(type, mapOf("checkout" to checkout?.let { O("Checkout", it) }, "checkoutUserErrors" to problems.typed("CheckoutUserError"),
        "userErrors" to problems.plain()) + values)

private fun tokenOf(token: Token?) = token?.let { O("CustomerAccessToken", mapOf("accessToken" to it.value, "expiresAt" to it.expiresAt.toString())) }

/** The password rules of customer accounts; [at] is the input path of the password. */
private fun checkPassword(password: String?, at: List<String>, problems: Problems) {
    when {
        password.isNullOrEmpty() -> problems.add(at, "Password can't be blank", "BLANK")
        password.trim() != password -> problems.add(at, "Password cannot start or end with whitespace", "PASSWORD_STARTS_OR_ENDS_WITH_WHITESPACE")
        password.length < 5 -> problems.add(at, "Password is too short (minimum is 5 characters)", "TOO_SHORT")
        password.length > 40 -> problems.add(at, "Password is too long (maximum is 40 characters)", "TOO_LONG")
    }
}

private fun checkEmail(state: ShopState, email: String?, at: List<String>, problems: Problems, owner: Customer? = null) {
    when {
        email.isNullOrBlank() -> problems.add(at, "Email can't be blank", "BLANK")
        !emailPattern.matches(email.trim()) -> problems.add(at, "Email is invalid", "INVALID")
        state.customers.any { it !== owner && it.email.equals(email.trim(), true) } -> problems.add(at, "Email has already been taken", "TAKEN")
    }
}

private fun checkPhone(state: ShopState, phone: String?, at: List<String>, problems: Problems, owner: Customer? = null) {
    if (phone.isNullOrEmpty()) return
    if (!Regex("^\\+?[0-9 ()-]{7,20}$").matches(phone)) problems.add(at, "Phone is invalid", "INVALID")
    else if (state.customers.any { it !== owner && it.phone == phone }) problems.add(at, "Phone has already been taken", "TAKEN")
}

private val addressKeys = listOf("firstName", "lastName", "company", "address1", "address2", "city", "province", "country", "zip", "phone")

/** Checks a MailingAddressInput; its country, when given, must be one the API knows. */
private fun checkAddress(state: ShopState, input: Map<String, Any?>, at: String, problems: Problems) {
    val country = input["country"]?.toString()
    if (!country.isNullOrBlank() && countryCode(country, state) == null) problems.add(listOf(at, "country"), "Country is invalid", "INVALID")
    val zip = input["zip"]?.toString()
    if (!zip.isNullOrBlank() && !Regex("^[A-Za-z0-9 -]{3,10}$").matches(zip)) problems.add(listOf(at, "zip"), "Zip is invalid", "INVALID")
    val phone = input["phone"]?.toString()
    if (!phone.isNullOrBlank() && !Regex("^\\+?[0-9 ()-]{7,20}$").matches(phone)) problems.add(listOf(at, "phone"), "Phone is invalid", "INVALID")
}

private fun Map<String, Any?>.addressFields(): MutableMap<String, String?> =
    addressKeys.filter { containsKey(it) }.associateWith { this[it]?.toString() }.toMutableMap()

internal fun mutations(schema: GraphSchema) = schema.apply {
    fun record(name: String, scalars: String, objects: Map<String, String> = emptyMap()) = type(name) {
        scalars.split(' ').filter { it.isNotEmpty() }.forEach { f -> scalar(f) { s, _ -> s.asMap()[f] } }
        objects.forEach { (f, t) -> obj(f, t) { s, _ -> s.asMap()[f] } }
    }
    record("UserError", "field message")
    record("CustomerUserError", "field message code")
    record("CheckoutUserError", "field message code")
    record("CustomerAccessToken", "accessToken expiresAt")
    val customerErrors = mapOf("customerUserErrors" to "CustomerUserError", "userErrors" to "UserError")
    record("CustomerCreatePayload", "", customerErrors + ("customer" to "Customer"))
    record("CustomerAccessTokenCreatePayload", "", customerErrors + ("customerAccessToken" to "CustomerAccessToken"))
    record("CustomerAccessTokenRenewPayload", "", mapOf("userErrors" to "UserError", "customerAccessToken" to "CustomerAccessToken"))
    record("CustomerAccessTokenDeletePayload", "deletedAccessToken deletedCustomerAccessTokenId", mapOf("userErrors" to "UserError"))
    record("CustomerRecoverPayload", "", customerErrors)
    for (name in listOf("CustomerResetPayload", "CustomerResetByUrlPayload", "CustomerUpdatePayload")) {
        record(name, "", customerErrors + ("customer" to "Customer") + ("customerAccessToken" to "CustomerAccessToken"))
    }
    record("CustomerAddressCreatePayload", "", customerErrors + ("customerAddress" to "MailingAddress"))
    record("CustomerAddressUpdatePayload", "", customerErrors + ("customerAddress" to "MailingAddress"))
    record("CustomerAddressDeletePayload", "deletedCustomerAddressId", customerErrors)
    record("CustomerDefaultAddressUpdatePayload", "", customerErrors + ("customer" to "Customer"))
    val checkoutErrors = mapOf("checkout" to "Checkout", "checkoutUserErrors" to "CheckoutUserError", "userErrors" to "UserError")
    val checkoutPayloads = listOf("CheckoutCreatePayload", "CheckoutLineItemsAddPayload", "CheckoutLineItemsUpdatePayload",
        "CheckoutCustomerAssociateV2Payload", "CheckoutCustomerDisassociateV2Payload", "CheckoutShippingAddressUpdateV2Payload",
        "CheckoutAttributesUpdateV2Payload", "CheckoutEmailUpdateV2Payload", "CheckoutDiscountCodeApplyV2Payload",
        "CheckoutDiscountCodeRemovePayload", "CheckoutGiftCardsAppendPayload", "CheckoutGiftCardRemoveV2Payload")
    for (name in checkoutPayloads) record(name, if (name == "CheckoutCreatePayload") "queueToken" else "",
        checkoutErrors + if (name == "CheckoutCustomerAssociateV2Payload") mapOf("customer" to "Customer") else emptyMap())

    type("Mutation") {
        // ---- customers -----------------------------------------------------------------------

        obj("customerCreate", "CustomerCreatePayload") { _, a ->
            val input = a.obj("input").orEmpty()
            val state = ctx.state
            val problems = Problems()
            val email = input["email"]?.toString()?.trim()
            checkEmail(state, email, listOf("input", "email"), problems)
            checkPassword(input["password"]?.toString(), listOf("input", "password"), problems)
            checkPhone(state, input["phone"]?.toString(), listOf("input", "phone"), problems)
            val customer = if (!problems.isEmpty()) null else Customer(state.next(), email!!, input["password"].toString(),
                input["firstName"]?.toString(), input["lastName"]?.toString(), input["phone"]?.toString(), input["acceptsMarketing"] == true, now())
                .also { state.customers.add(it) }
            customerPayload("CustomerCreatePayload", problems, "customer" to customer?.let { O("Customer", it) })
        }
        obj("customerAccessTokenCreate", "CustomerAccessTokenCreatePayload") { _, a ->
            val input = a.obj("input").orEmpty()
            val problems = Problems()
            val customer = ctx.state.customers.firstOrNull { it.email.equals(input["email"]?.toString()?.trim(), true) && it.password == input["password"] }
            if (customer == null) problems.add(listOf("input"), "Unidentified customer", "UNIDENTIFIED_CUSTOMER")
            customerPayload("CustomerAccessTokenCreatePayload", problems, "customerAccessToken" to tokenOf(customer?.let { ctx.state.issueToken(it) }))
        }
        // A live token is extended by the token lifetime; an expired or unknown one cannot be renewed.
        obj("customerAccessTokenRenew", "CustomerAccessTokenRenewPayload") { _, a ->
            val token = ctx.state.tokens[a.string("customerAccessToken")]?.takeIf { it.expiresAt.isAfter(now()) }
            token?.expiresAt = now().plus(ctx.state.tokenLifetime)
            O("CustomerAccessTokenRenewPayload", mapOf("customerAccessToken" to tokenOf(token),
                "userErrors" to if (token != null) emptyList() else listOf(O("UserError", mapOf("field" to listOf("customerAccessToken"), "message" to "access token does not exist")))))
        }
        obj("customerAccessTokenDelete", "CustomerAccessTokenDeletePayload") { _, a ->
            val value = a.string("customerAccessToken")
            val token = ctx.state.tokens.remove(value)
            O("CustomerAccessTokenDeletePayload", mapOf("deletedAccessToken" to token?.value,
                "deletedCustomerAccessTokenId" to token?.let { "gid://shopify/CustomerAccessToken/${it.value.take(8)}" },
                "userErrors" to if (token != null) emptyList() else listOf(O("UserError", mapOf("field" to listOf("customerAccessToken"), "message" to "access token does not exist")))))
        }
        // The reset link goes to the customer's mailbox, here the state's outbox.
        obj("customerRecover", "CustomerRecoverPayload") { _, a ->
            val problems = Problems()
            val customer = ctx.state.customers.firstOrNull { it.email.equals(a.string("email")?.trim(), true) }
            if (customer == null) problems.add(listOf("email"), "Could not find customer", "UNIDENTIFIED_CUSTOMER")
            else {
                customer.resetToken = ctx.state.secret()
                ctx.state.outbox.add(customer.email to "${ctx.origin}/account/reset/${customer.number}/${customer.resetToken}")
            }
            customerPayload("CustomerRecoverPayload", problems)
        }
        fun Request.reset(type: String, number: String?, resetToken: String?, password: String?, field: List<String>): O {
            val problems = Problems()
            val customer = ctx.state.customers.firstOrNull { it.number.toString() == number && it.resetToken != null && it.resetToken == resetToken }
            if (customer == null) problems.add(field, "Reset token is invalid or has expired", "TOKEN_INVALID")
            else checkPassword(password, listOf("password"), problems)
            if (customer == null || !problems.isEmpty()) return customerPayload(type, problems, "customer" to null, "customerAccessToken" to null)
            customer.password = password!!
            customer.resetToken = null
            customer.updatedAt = now()
            ctx.state.tokens.values.removeIf { it.customer === customer }
            return customerPayload(type, problems, "customer" to O("Customer", customer), "customerAccessToken" to tokenOf(ctx.state.issueToken(customer)))
        }
        obj("customerResetByUrl", "CustomerResetByUrlPayload") { _, a ->
            val path = a.string("resetUrl").orEmpty().substringBefore('?').trimEnd('/').split('/')
            reset("CustomerResetByUrlPayload", path.getOrNull(path.size - 2), path.lastOrNull(), a.string("password"), listOf("resetUrl"))
        }
        obj("customerReset", "CustomerResetPayload") { _, a ->
            val input = a.obj("input").orEmpty()
            reset("CustomerResetPayload", ShopState.numericId(a.string("id")), input["resetToken"]?.toString(), input["password"]?.toString(), listOf("input", "resetToken"))
        }
        // A new password ends every session of the account and gives back a new token.
        obj("customerUpdate", "CustomerUpdatePayload") { _, a ->
            val state = ctx.state
            val problems = Problems()
            val customer = state.customerByToken(a.string("customerAccessToken"))
            val input = a.obj("customer").orEmpty()
            if (customer == null) {
                problems.add(listOf("customerAccessToken"), "Customer access token is invalid", "TOKEN_INVALID")
                return@obj customerPayload("CustomerUpdatePayload", problems, "customer" to null, "customerAccessToken" to null)
            }
            if (input.containsKey("email")) checkEmail(state, input["email"]?.toString()?.trim(), listOf("customer", "email"), problems, customer)
            if (input.containsKey("password")) checkPassword(input["password"]?.toString(), listOf("customer", "password"), problems)
            if (input.containsKey("phone")) checkPhone(state, input["phone"]?.toString(), listOf("customer", "phone"), problems, customer)
            if (!problems.isEmpty()) return@obj customerPayload("CustomerUpdatePayload", problems, "customer" to null, "customerAccessToken" to null)
            if (input.containsKey("firstName")) customer.firstName = input["firstName"]?.toString()
            if (input.containsKey("lastName")) customer.lastName = input["lastName"]?.toString()
            if (input.containsKey("email")) customer.email = input["email"].toString().trim()
            if (input.containsKey("phone")) customer.phone = input["phone"]?.toString()?.ifEmpty { null }
            if (input.containsKey("acceptsMarketing")) customer.acceptsMarketing = input["acceptsMarketing"] == true
            var token: Token? = null
            if (input.containsKey("password")) {
                customer.password = input["password"].toString()
                state.tokens.values.removeIf { it.customer === customer }
                token = state.issueToken(customer)
            }
            customer.updatedAt = now()
            customerPayload("CustomerUpdatePayload", problems, "customer" to O("Customer", customer), "customerAccessToken" to tokenOf(token))
        }
        fun Request.owner(a: Args, problems: Problems): Customer? = ctx.state.customerByToken(a.string("customerAccessToken"))
            ?: null.also { problems.add(listOf("customerAccessToken"), "Customer access token is invalid", "TOKEN_INVALID") }
        fun Customer.address(id: String?) = addresses.firstOrNull { it.number.toString() == ShopState.numericId(id) }
        obj("customerAddressCreate", "CustomerAddressCreatePayload") { _, a ->
            val problems = Problems()
            val customer = owner(a, problems)
            val input = a.obj("address").orEmpty()
            if (customer != null) checkAddress(ctx.state, input, "address", problems)
            val created = if (customer == null || !problems.isEmpty()) null else Address(ctx.state.next(), input.addressFields()).also {
                customer.addresses.add(it)
                if (customer.defaultAddress == null) customer.defaultAddress = it
            }
            customerPayload("CustomerAddressCreatePayload", problems, "customerAddress" to created?.let { address(it.id, it.fields) })
        }
        obj("customerAddressUpdate", "CustomerAddressUpdatePayload") { _, a ->
            val problems = Problems()
            val customer = owner(a, problems)
            val input = a.obj("address").orEmpty()
            val target = customer?.address(a.string("id"))
            if (customer != null && target == null) problems.add(listOf("id"), "Address does not exist", "NOT_FOUND")
            if (target != null) checkAddress(ctx.state, input, "address", problems)
            if (target != null && problems.isEmpty()) target.fields.putAll(input.addressFields())
            customerPayload("CustomerAddressUpdatePayload", problems, "customerAddress" to target?.takeIf { problems.isEmpty() }?.let { address(it.id, it.fields) })
        }
        obj("customerAddressDelete", "CustomerAddressDeletePayload") { _, a ->
            val problems = Problems()
            val customer = owner(a, problems)
            val target = customer?.address(a.string("id"))
            if (customer != null && target == null) problems.add(listOf("id"), "Address does not exist", "NOT_FOUND")
            if (customer != null && target != null) {
                customer.addresses.remove(target)
                if (customer.defaultAddress === target) customer.defaultAddress = customer.addresses.firstOrNull()
            }
            customerPayload("CustomerAddressDeletePayload", problems, "deletedCustomerAddressId" to target?.let { a.string("id") })
        }
        obj("customerDefaultAddressUpdate", "CustomerDefaultAddressUpdatePayload") { _, a ->
            val problems = Problems()
            val customer = owner(a, problems)
            val target = customer?.address(a.string("addressId"))
            if (customer != null && target == null) problems.add(listOf("addressId"), "Address does not exist", "NOT_FOUND")
            if (target != null) customer.defaultAddress = target
            customerPayload("CustomerDefaultAddressUpdatePayload", problems, "customer" to customer?.takeIf { target != null }?.let { O("Customer", it) })
        }

        // ---- checkouts -----------------------------------------------------------------------

        /**
         * Adds [items] (CheckoutLineItemInput) to [checkout]: one line per variant, quantities above the stock
         * cut to it with NOT_ENOUGH_IN_STOCK, unknown variants refused.
         */
        fun Request.addLines(checkout: Checkout, items: List<Any?>, at: List<String>, problems: Problems) {
            items.forEachIndexed { i, raw ->
                val item = raw?.asMap().orEmpty()
                val quantity = (item["quantity"] as? Number)?.toInt() ?: 0
                val found = ctx.state.variant(item["variantId"]?.toString())
                when {
                    found == null -> problems.add(at + listOf("$i", "variantId"), "Variant is invalid", "INVALID")
                    quantity < 1 -> problems.add(at + listOf("$i", "quantity"), "Quantity must be greater than or equal to 1", "GREATER_THAN_OR_EQUAL_TO")
                    else -> {
                        val line = checkout.lines.firstOrNull { it.variant === found.second }
                            ?: Line(ctx.state.next(), found.first, found.second, 0, checkout.token).also { checkout.lines.add(it) }
                        setQuantity(line, line.quantity + quantity, at + listOf("$i", "quantity"), checkout, problems)
                    }
                }
            }
        }
        fun Request.open(a: Args, problems: Problems): Checkout? {
            val checkout = ctx.state.checkout(a.string("checkoutId"))
            when {
                checkout == null -> problems.add(listOf("checkoutId"), "Checkout does not exist", "INVALID")
                checkout.completedAt != null -> problems.add(listOf("checkoutId"), "Checkout is already completed.", "ALREADY_COMPLETED")
            }
            ctx.lastCheckout = checkout
            return checkout?.takeIf { it.completedAt == null }
        }
        // A completed checkout is answered as it is, with the error.
        fun Request.done(type: String, checkout: Checkout?, problems: Problems, vararg more: Pair<String, Any?>): O {
            checkout?.updatedAt = now()
            return checkoutPayload(type, problems, checkout ?: ctx.lastCheckout, *more)
        }
        // A change of the checkout its arguments name, which [change] gets (null when it cannot be changed).
        fun onCheckout(field: String, type: String, change: Request.(Args, Checkout?, Problems) -> Unit) = obj(field, type) { _, a ->
            val problems = Problems()
            val checkout = open(a, problems)
            change(a, checkout, problems)
            done(type, checkout, problems)
        }

        obj("checkoutCreate", "CheckoutCreatePayload") { _, a ->
            val input = a.obj("input").orEmpty()
            val problems = Problems()
            // Of CheckoutCreateInput this reads only buyerIdentity.countryCode, lineItems, email,
            // note, shippingAddress and customAttributes. allowPartialAddresses is never read
            // here, while the Storefront API uses it to skip the full validation of a partial
            // shipping address.
            val country = (input["buyerIdentity"] as? Map<*, *>)?.get("countryCode")?.toString() ?: ctx.market.country.isoCode
            val checkout = Checkout(ctx.state.secret(), ctx.state.secret(), ctx.state.market(country, ctx.market.preferredLocation), now())
            addLines(checkout, (input["lineItems"] as? List<*>).orEmpty(), listOf("input", "lineItems"), problems)
            input["email"]?.toString()?.let { email ->
                if (emailPattern.matches(email.trim())) checkout.email = email.trim() else problems.add(listOf("input", "email"), "Email is invalid", "INVALID")
            }
            checkout.note = input["note"]?.toString()
            (input["shippingAddress"] as? Map<*, *>)?.let { checkout.shippingAddress = it.asMap().addressFields() }
            (input["customAttributes"] as? List<*>)?.let { list -> checkout.customAttributes = list.map { it!!.asMap() } }
            ctx.state.checkouts[checkout.token] = checkout
            checkoutPayload("CheckoutCreatePayload", problems, checkout, "queueToken" to null)
        }
        onCheckout("checkoutLineItemsAdd", "CheckoutLineItemsAddPayload") { a, checkout, problems ->
            checkout?.let { addLines(it, a.list("lineItems").orEmpty(), listOf("lineItems"), problems) }
        }
        // Quantity 0 removes a line; a new variant id swaps the line's variant.
        onCheckout("checkoutLineItemsUpdate", "CheckoutLineItemsUpdatePayload") { a, checkout, problems ->
            a.list("lineItems").orEmpty().forEachIndexed { i, raw ->
                if (checkout == null) return@forEachIndexed
                val item = raw?.asMap().orEmpty()
                val line = if (item["id"] != null) checkout.lines.firstOrNull { it.number.toString() == ShopState.numericId(item["id"].toString()) }
                    else checkout.lines.firstOrNull { "gid://shopify/ProductVariant/${it.variant.id}" == item["variantId"] }
                if (line == null) { problems.add(listOf("lineItems", "$i", "id"), "Line item does not exist", "LINE_ITEM_NOT_FOUND"); return@forEachIndexed }
                val swap = item["variantId"]?.let { ctx.state.variant(it.toString()) }
                if (item["variantId"] != null && swap == null) { problems.add(listOf("lineItems", "$i", "variantId"), "Variant is invalid", "INVALID"); return@forEachIndexed }
                val target = if (swap != null && swap.second !== line.variant) {
                    checkout.lines.remove(line)
                    checkout.lines.firstOrNull { it.variant === swap.second } ?: Line(line.number, swap.first, swap.second, 0, checkout.token).also { checkout.lines.add(it) }
                } else line
                val quantity = (item["quantity"] as? Number)?.toInt() ?: target.quantity
                if (quantity < 0) problems.add(listOf("lineItems", "$i", "quantity"), "Quantity must be greater than or equal to 0", "GREATER_THAN_OR_EQUAL_TO")
                else setQuantity(target, quantity, listOf("lineItems", "$i", "quantity"), checkout, problems)
            }
        }
        obj("checkoutCustomerAssociateV2", "CheckoutCustomerAssociateV2Payload") { _, a ->
            val problems = Problems()
            val checkout = open(a, problems)
            val customer = ctx.state.customerByToken(a.string("customerAccessToken"))
            if (checkout != null && customer == null) problems.add(listOf("customerAccessToken"), "Customer access token is invalid", "INVALID")
            if (checkout != null && customer != null) {
                checkout.customer = customer
                checkout.email = customer.email
            }
            done("CheckoutCustomerAssociateV2Payload", checkout, problems, "customer" to customer?.takeIf { checkout != null }?.let { O("Customer", it) })
        }
        onCheckout("checkoutCustomerDisassociateV2", "CheckoutCustomerDisassociateV2Payload") { a, checkout, problems ->
            checkout?.customer = null
        }
        // The address must be in a country the shop ships to.
        onCheckout("checkoutShippingAddressUpdateV2", "CheckoutShippingAddressUpdateV2Payload") { a, checkout, problems ->
            val input = a.obj("shippingAddress").orEmpty()
            if (checkout != null) {
                checkAddress(ctx.state, input, "shippingAddress", problems)
                val code = countryCode(input["country"]?.toString(), ctx.state)
                val ships = ctx.state.catalog.shop.shipsToCountries
                if (code != null && ships.isNotEmpty() && code !in ships) problems.add(listOf("shippingAddress", "country"), "Country is not supported", "NOT_SUPPORTED")
                if (problems.isEmpty()) checkout.shippingAddress = input.addressFields()
            }
        }
        onCheckout("checkoutAttributesUpdateV2", "CheckoutAttributesUpdateV2Payload") { a, checkout, problems ->
            val input = a.obj("input").orEmpty()
            // Only note and customAttributes are read from the input. allowPartialAddresses, which
            // the Storefront API accepts in this mutation's input to skip full address validation,
            // is ignored in this stub.
            if (checkout != null) {
                if (input.containsKey("note")) checkout.note = input["note"]?.toString()
                (input["customAttributes"] as? List<*>)?.let { list -> checkout.customAttributes = list.map { it!!.asMap() } }
            }
        }
        onCheckout("checkoutEmailUpdateV2", "CheckoutEmailUpdateV2Payload") { a, checkout, problems ->
            val email = a.string("email")?.trim()
            if (checkout != null) {
                if (email.isNullOrEmpty()) problems.add(listOf("email"), "Email can't be blank", "BLANK")
                else if (!emailPattern.matches(email)) problems.add(listOf("email"), "Email is invalid", "INVALID")
                else checkout.email = email
            }
        }
        // One code at a time: a new code replaces the one applied.
        onCheckout("checkoutDiscountCodeApplyV2", "CheckoutDiscountCodeApplyV2Payload") { a, checkout, problems ->
            val code = a.string("discountCode")?.trim().orEmpty()
            if (checkout != null) {
                val discount = ctx.state.catalog.discounts.firstOrNull { it.code.equals(code, true) }
                val subtotal = ctx.state.totals(checkout).lineItemsSubtotal
                when {
                    discount == null -> problems.add(listOf("discountCode"), "Unable to find a valid discount matching the code entered", "DISCOUNT_NOT_FOUND")
                    discount.minimumSubtotal != null && subtotal < checkout.market.convert(discount.minimumSubtotal) ->
                        problems.add(listOf("discountCode"), "${discount.code} needs a subtotal of at least ${checkout.market.convert(discount.minimumSubtotal)} ${checkout.market.currency}",
                            "DISCOUNT_CODE_APPLICATION_FAILED")
                    else -> checkout.discount = discount
                }
            }
        }
        onCheckout("checkoutDiscountCodeRemove", "CheckoutDiscountCodeRemovePayload") { a, checkout, problems ->
            checkout?.discount = null
        }
        // Gift card codes are read without case, spaces or dashes.
        onCheckout("checkoutGiftCardsAppend", "CheckoutGiftCardsAppendPayload") { a, checkout, problems ->
            fun norm(code: String) = code.replace(Regex("[\\s-]"), "").uppercase()
            if (checkout != null) a.list("giftCardCodes").orEmpty().forEachIndexed { i, raw ->
                val code = norm(raw?.toString().orEmpty())
                val card = ctx.state.catalog.giftCards.firstOrNull { norm(it.code) == code }
                when {
                    card == null -> problems.add(listOf("giftCardCodes", "$i"), "Gift card code is invalid", "GIFT_CARD_NOT_FOUND")
                    card.balance.signum() <= 0 -> problems.add(listOf("giftCardCodes", "$i"), "Gift card has no balance left", "GIFT_CARD_DEPLETED")
                    checkout.giftCards.any { it.card === card } -> problems.add(listOf("giftCardCodes", "$i"), "Gift card is already applied", "GIFT_CARD_ALREADY_APPLIED")
                    else -> checkout.giftCards.add(AppliedCard(ctx.state.next(), card))
                }
            }
        }
        onCheckout("checkoutGiftCardRemoveV2", "CheckoutGiftCardRemoveV2Payload") { a, checkout, problems ->
            if (checkout != null && !checkout.giftCards.removeIf { it.id == a.string("appliedGiftCardId") }) {
                problems.add(listOf("appliedGiftCardId"), "Gift card is not applied to this checkout", "GIFT_CARD_NOT_FOUND")
            }
        }
    }
}

/** Sets [line]'s quantity, at most the stock on hand; a line at 0 leaves the checkout. */
private fun setQuantity(line: Line, wanted: Int, at: List<String>, checkout: Checkout, problems: Problems) {
    val stock = line.variant.quantityAvailable
    line.quantity = minOf(wanted, stock)
    if (wanted > stock) {
        problems.add(at, if (stock == 0) "${line.product.title} - ${line.variant.title} is out of stock" else "Only $stock of ${line.product.title} - ${line.variant.title} left in stock", "NOT_ENOUGH_IN_STOCK")
    }
    if (line.quantity == 0) checkout.lines.remove(line)
}
