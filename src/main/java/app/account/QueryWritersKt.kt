/*
 * Builds parts of a Storefront GraphQL query by writing selection text straight into the one
 * builder that every Storefront query object here wraps. Each nested selection is written as a
 * field name, an optional argument list, and then a brace pair appended by hand, so each opening
 * append must stay paired with its closing one or the query text breaks. writeOrderFields uses
 * writeVariantFields for each line item's variant and writeDiscountAllocations for line-item and
 * shipping discounts, and writeDiscountAllocations writes writeDiscountApplications inside its own
 * braces. writeProductFields also uses writeVariantFields for its variants. Because every writer
 * appends to the same builder, the order of calls is the order of fields in the query.
 */
@file:JvmName("QueryWritersKt")

package app.account

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Arguments
import app.media.EnumStrings

/**
 * Writes only the inner fields of a discount allocation, so the caller must write the field name
 * and both braces around it, as writeOrderFields does twice.
 */
internal fun Storefront.DiscountAllocationQuery.writeDiscountAllocations() {
    field("allocatedAmount"); run {
        builder.append('{')
        // A new MoneyV2Query wraps the same builder, so its fields land between the braces
        // appended just before and after it.
        with(Storefront.MoneyV2Query(builder)) {
            field("amount")
            currencyCode()
        }
        builder.append('}')
    }
    field("discountApplication"); run {
        builder.append('{')
        Storefront.DiscountApplicationQuery(builder).writeDiscountApplications()
        builder.append('}')
    }
}


/**
 * Each inline fragment applies to one concrete discount type, so a returned application fills only
 * the fields of its own type: applicable and code for discount codes, and title for the other
 * three.
 */
internal fun Storefront.DiscountApplicationQuery.writeDiscountApplications() {
    // inlineFragment opens the fragment's brace, each block closes it
    inlineFragment("DiscountCodeApplication"); run {
        val code = Storefront.DiscountCodeApplicationQuery(builder)
        code.field("applicable")
        code.field("code")
        builder.append('}')
    }
    inlineFragment("ManualDiscountApplication"); run {
        Storefront.ManualDiscountApplicationQuery(builder)
            .field("title")
        builder.append('}')
    }
    inlineFragment("AutomaticDiscountApplication"); run {
        Storefront.AutomaticDiscountApplicationQuery(builder)
            .field("title")
        builder.append('}')
    }
    inlineFragment("ScriptDiscountApplication"); run {
        Storefront.ScriptDiscountApplicationQuery(builder)
            .field("title")
        builder.append('}')
    }
}

/**
 * Writes the order selection in a fixed order; the money fields each get amount and currencyCode
 * inside their own brace pair, while lineItems nests down to variants and discount allocations.
 */
internal fun Storefront.OrderQuery.writeOrderFields() {
    field("name")
    field("orderNumber")
    field("processedAt")
    field("fulfillmentStatus")
    field("cancelReason")
    field("canceledAt")
    field("shippingAddress"); run {
        builder.append('{')
        // writeAddressFields takes the address query as an argument rather than as a receiver, and
        // it writes between the braces around this call.
        writeAddressFields(Storefront.MailingAddressQuery(builder))
        builder.append('}')
    }
    field("financialStatus")
    field("statusUrl")
    field("totalRefunded"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    field("phone")
    field("email")
    field("currentTotalTax"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    field("currentTotalPrice"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')

    }
    field("currentSubtotalPrice"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    field("currentTotalDuties"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    field("lineItems"); run {
        // The argument list has to be written after the lineItems field name and before its
        // opening brace, or the arguments would not attach to lineItems.
        val lineItems = this.LineItemsArguments(builder)
        lineItems.argument("first")
        // The value is appended raw after argument("first"), so each order returns at most 250
        // line items; a larger order returns only its first 250.
        builder.append(250)
        Arguments.end(lineItems)
        builder.append('{')
        // Only nodes is selected from the connection, so no cursor or page info is fetched for
        // line items.
        Storefront.OrderLineItemConnectionQuery(builder).startField("nodes"); run {
            builder.append('{')
            with(Storefront.OrderLineItemQuery(builder)) {
                field("quantity")
                field("currentQuantity")
                field("title")
                field("variant"); run {
                    builder.append('{')
                    with(Storefront.ProductVariantQuery(builder)) {
                        // Line-item variant images are requested at max width 150 and scale 1, the
                        // same values writeProductFields passes for its variants.
                        Storefront.ImageTransformInput().apply {
                            setMaxWidth(150)
                            setScale(1)
                        }.let {
                            writeVariantFields(it)
                        }
                    }
                    builder.append('}')
                }
                field("originalTotalPrice"); run {
                    builder.append('{')
                    with(Storefront.MoneyV2Query(builder)) {
                        amount()
                        currencyCode()
                    }
                    builder.append('}')
                }
                field("discountedTotalPrice"); run {
                    builder.append('{')
                    with(Storefront.MoneyV2Query(builder)) {
                        amount()
                        currencyCode()
                    }
                    builder.append('}')
                }
                field("discountAllocations"); run {
                    builder.append('{')
                    // Line-item discounts reuse the same allocation writer as
                    // shippingDiscountAllocations below, so a change to it affects both.
                    Storefront.DiscountAllocationQuery(builder).writeDiscountAllocations()
                    builder.append('}')
                }
            }
            builder.append('}')
        }
        builder.append('}')
    }
    field("totalTax"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    field("shippingDiscountAllocations"); run {
        builder.append('{')
        Storefront.DiscountAllocationQuery(builder).writeDiscountAllocations()
        builder.append('}')
    }
    field("totalPrice"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    field("subtotalPrice"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    field("totalShippingPrice"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    field("originalTotalPrice"); run {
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
    field("product"); run {
        builder.append('{')
        with(Storefront.ProductQuery(builder)) {
            field("handle")
            field("title")
        }
        builder.append('}')
    }
    field("quantityAvailable")
    field("availableForSale")
    field("compareAtPrice"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    field("price"); run {
        builder.append('{')
        with(Storefront.MoneyV2Query(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    field("title")
    field("storeAvailability")
    // These arguments are still written directly after the storeAvailability field name, just
    // inside a separate block; first 1 limits the result to a single store availability entry.
    run {
        val storeAvailability = this.StoreAvailabilityArguments(builder)
        storeAvailability.argument("first")
        builder.append(1)
        Arguments.end(storeAvailability)
        builder.append('{')
        Storefront.StoreAvailabilityConnectionQuery(builder).startField("nodes"); run {
            builder.append('{')
            with(Storefront.StoreAvailabilityQuery(builder)) {
                field("quantityAvailable")
                field("location"); run {
                    builder.append('{')
                    // startField writes location's name as its only subfield.
                    Storefront.LocationQuery(builder).startField("name")
                    builder.append('}')
                }
            }
            builder.append('}')
        }
        builder.append('}')
    }
    field("selectedOptions"); run {
        builder.append('{')
        with(Storefront.SelectedOptionQuery(builder)) {
            field("name")
            field("value")
        }
        builder.append('}')
    }
    field("image"); run {
        builder.append('{')
        with(Storefront.ImageQuery(builder)) {
            field("url")
            // The url arguments follow the url field directly, so the caller's transform applies
            // to this image url only.
            val imageTransform = this.UrlArguments(builder)
            imageTransform.transform(screenSize)
            Arguments.end(imageTransform)
        }
        builder.append('}')
    }
    field("weight")
    field("weightUnit")
}

/**
 * Writes handle, title and featured image, then up to 250 media nodes and up to 250 variants, each
 * variant carrying the full writeVariantFields selection.
 */
internal fun Storefront.ProductQuery.writeProductFields() {
    field("handle")
    field("title")
    field("featuredImage"); run {
        builder.append('{')
        with(Storefront.ImageQuery(builder)) {
            field("url")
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
    field("media"); run {
        val media = this.MediaArguments(builder)
        // Unlike lineItems, which appends the count by hand, media and variants set it with the
        // first setter before Arguments.end closes the list.
        media.first(250)
        Arguments.end(media)
        builder.append('{')
        Storefront.MediaConnectionQuery(builder)
            .nodes(EnumStrings())
        builder.append('}')
    }
    field("variants"); run {
        val variants = this.VariantsArguments(builder)
        variants.first(250)
        Arguments.end(variants)
        builder.append('{')
        Storefront.ProductVariantConnectionQuery(builder).startField("nodes"); run {
            builder.append('{')
            // Each variant node receives the same selection as an order line item's variant, with
            // images at width 150 and scale 1.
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
