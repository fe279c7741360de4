@file:JvmName("QueryWritersKt")

package app.account

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Arguments
import app.media.EnumStrings

/**
 * Writes only the inside of an allocation selection. The caller supplies the surrounding braces,
 * which lets line-item and shipping allocations share it.
 */
internal fun Storefront.DiscountAllocationQuery.writeDiscountAllocations() {
    startField("allocatedAmount"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            startField("amount")
            currencyCode()
        }
        builder.append('}')
    }
    startField("discountApplication"); run {
        builder.append('{')
        // The applications writer relies on startInlineFragment to open each fragment's brace, so the
        // braces written here only wrap discountApplication's selection.
        Storefront.DiscountApplicationQuery(builder).writeDiscountApplications()
        builder.append('}')
    }
}


/**
 * Each of the four application types gets its own fragment, so a response of any of these types
 * carries its code or title fields.
 */
internal fun Storefront.DiscountApplicationQuery.writeDiscountApplications() {
    // startInlineFragment opens the fragment's brace, each block closes it
    startInlineFragment("DiscountCodeApplication"); run {
        val code = Storefront.DiscountCodeApplicationQuery(builder)
        code.field("applicable")
        code.field("code")
        builder.append('}')
    }
    startInlineFragment("ManualDiscountApplication"); run {
        Storefront.ManualDiscountApplicationQuery(builder)
            .field("title")
        builder.append('}')
    }
    startInlineFragment("AutomaticDiscountApplication"); run {
        Storefront.AutomaticDiscountApplicationQuery(builder)
            .field("title")
        builder.append('}')
    }
    startInlineFragment("ScriptDiscountApplication"); run {
        Storefront.ScriptDiscountApplicationQuery(builder)
            .field("title")
        builder.append('}')
    }
}

/**
 * Every object-valued field is followed by its own braced sub-selection. The '{' and '}' in each
 * block must pair up, or later fields end up nested inside the wrong object.
 */
internal fun Storefront.OrderQuery.writeOrderFields() {
    startField("name")
    startField("orderNumber")
    startField("processedAt")
    startField("fulfillmentStatus")
    startField("cancelReason")
    startField("canceledAt")
    startField("shippingAddress"); run {
        builder.append('{')
        writeAddressFields(Storefront.MailingAddressQuery(builder))
        builder.append('}')
    }
    startField("financialStatus")
    startField("statusUrl")
    startField("totalRefunded"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    startField("phone")
    startField("email")
    startField("currentTotalTax"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    startField("currentTotalPrice"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')

    }
    startField("currentSubtotalPrice"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    startField("currentTotalDuties"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    startField("lineItems"); run {
        // Arguments sit between the field name and its selection set: argument name, then the
        // value, then close, and only then '{'. With first 250, an order with more line items
        // returns only the first 250, and no further page is requested here.
        val lineItems = this.LineItemsArguments(builder)
        lineItems.startArgument("first")
        builder.append(250)
        Arguments.end(lineItems)
        builder.append('{')
        Storefront.OrderLineItemConnectionQuery(builder).startField("nodes"); run {
            builder.append('{')
            with(Storefront.OrderLineItemQuery(builder)) {
                startField("quantity")
                startField("currentQuantity")
                startField("title")
                startField("variant"); run {
                    builder.append('{')
                    with(Storefront.ProductVariantQuery(builder)) {
                        Storefront.ImageTransformInput().apply {
                            setMaxWidth(150)
                            setScale(1)
                        }.let {
                            writeVariantFields(it)
                        }
                    }
                    builder.append('}')
                }
                startField("originalTotalPrice"); run {
                    builder.append('{')
                    with(Storefront.MoneyV2Query(builder)) {
                        amount()
                        currencyCode()
                    }
                    builder.append('}')
                }
                startField("discountedTotalPrice"); run {
                    builder.append('{')
                    with(Storefront.MoneyV2Query(builder)) {
                        amount()
                        currencyCode()
                    }
                    builder.append('}')
                }
                // The allocation writer emits only the inner fields, so the braces are added here,
                // as for shippingDiscountAllocations below.
                startField("discountAllocations"); run {
                    builder.append('{')
                    Storefront.DiscountAllocationQuery(builder).writeDiscountAllocations()
                    builder.append('}')
                }
            }
            builder.append('}')
        }
        builder.append('}')
    }
    startField("totalTax"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    startField("shippingDiscountAllocations"); run {
        builder.append('{')
        Storefront.DiscountAllocationQuery(builder).writeDiscountAllocations()
        builder.append('}')
    }
    startField("totalPrice"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    startField("subtotalPrice"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    startField("totalShippingPrice"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    startField("originalTotalPrice"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
}

/**
 * screenSize is passed through to the image transform so each caller picks the image size. Order
 * line items and product variants both ask for width 150, scale 1.
 */
internal fun Storefront.ProductVariantQuery.writeVariantFields(screenSize: Storefront.ImageTransformInput) {
    startField("product"); run {
        builder.append('{')
        with(Storefront.ProductQuery(builder)) {
            startField("handle")
            startField("title")
        }
        builder.append('}')
    }
    startField("quantityAvailable")
    startField("availableForSale")
    startField("compareAtPrice"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    startField("price"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    startField("title")
    startField("storeAvailability")
    run {
        // first 1 means only one store availability node is fetched per variant. Any further
        // location is not in the response.
        val storeAvailability = this.StoreAvailabilityArguments(builder)
        storeAvailability.startArgument("first")
        builder.append(1)
        Arguments.end(storeAvailability)
        builder.append('{')
        Storefront.StoreAvailabilityConnectionQuery(builder).startField("nodes"); run {
            builder.append('{')
            with(Storefront.StoreAvailabilityQuery(builder)) {
                startField("quantityAvailable")
                startField("location"); run {
                    builder.append('{')
                    Storefront.LocationQuery(builder).startField("name")
                    builder.append('}')
                }
            }
            builder.append('}')
        }
        builder.append('}')
    }
    startField("selectedOptions"); run {
        builder.append('{')
        with(Storefront.SelectedOptionQuery(builder)) {
            startField("name")
            startField("value")
        }
        builder.append('}')
    }
    startField("image"); run {
        builder.append('{')
        with(Storefront.ImageQuery(builder)) {
            startField("url")
            // The transform arguments follow url and are closed before the image's '}', so they
            // attach to the url field.
            val imageTransform = this.UrlArguments(builder)
            imageTransform.transform(screenSize)
            Arguments.end(imageTransform)
        }
        builder.append('}')
    }
    startField("weight")
    startField("weightUnit")
}

internal fun Storefront.ProductQuery.writeProductFields() {
    startField("handle")
    startField("title")
    startField("featuredImage"); run {
        builder.append('{')
        with(Storefront.ImageQuery(builder)) {
            startField("url")
            val imageTransform = this.UrlArguments(builder)
            // The featured image asks for scale 3, where variant images ask for 1.
            imageTransform.transform(Storefront.ImageTransformInput().apply {
                setMaxWidth(150)
                setScale(3)
            })
            Arguments.end(imageTransform)
        }
        builder.append('}')
    }
    startField("media"); run {
        val media = this.MediaArguments(builder)
        // Media and variants are each capped at 250 per product, and items past that are not
        // fetched.
        media.first(250)
        Arguments.end(media)
        builder.append('{')
        Storefront.MediaConnectionQuery(builder)
            .nodes(EnumStrings())
        builder.append('}')
    }
    startField("variants"); run {
        val variants = this.VariantsArguments(builder)
        variants.first(250)
        Arguments.end(variants)
        builder.append('{')
        Storefront.ProductVariantConnectionQuery(builder).startField("nodes"); run {
            builder.append('{')
            Storefront.ProductVariantQuery(builder).writeVariantFields(
                Storefront.ImageTransformInput().apply {
                    setMaxWidth(150)
                    setScale(1)
                }
            )
            builder.append('}')
        }
        builder.append('}')
    }
}
