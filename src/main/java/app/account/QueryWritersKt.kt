package app.account

import app.graph.GraphSchema
import app.graphql.ArgumentsBuilder
import app.media.EnumStrings

/**
 * Writes only the inside of an allocation selection. The caller supplies the surrounding braces,
 * which lets line-item and shipping allocations share it.
 */
internal fun GraphSchema.AllocationsBuilder.writeDiscountAllocations() {
    field("allocatedAmount"); run {
        builder.append('{')
        with(GraphSchema.MoneyBuilder(builder)) {
            field("amount")
            currencyCode()
        }
        builder.append('}')
    }
    field("discountApplication"); run {
        builder.append('{')
        // The applications writer relies on inlineFragment to open each fragment's brace, so the
        // braces written here only wrap discountApplication's selection.
        GraphSchema.DiscountApplicationBuilder(builder).writeDiscountApplications()
        builder.append('}')
    }
}


/**
 * Each of the four application types gets its own fragment, so a response of any of these types
 * carries its code or title fields.
 */
internal fun GraphSchema.DiscountApplicationBuilder.writeDiscountApplications() {
    // inlineFragment opens the fragment's brace, each block closes it
    inlineFragment("DiscountCodeApplication"); run {
        val code = GraphSchema.DiscountCodeApplicationBuilder(builder)
        code.field("applicable")
        code.field("code")
        builder.append('}')
    }
    inlineFragment("ManualDiscountApplication"); run {
        GraphSchema.ManualDiscountBuilder(builder)
            .field("title")
        builder.append('}')
    }
    inlineFragment("AutomaticDiscountApplication"); run {
        GraphSchema.AutomaticDiscountBuilder(builder)
            .field("title")
        builder.append('}')
    }
    inlineFragment("ScriptDiscountApplication"); run {
        GraphSchema.ScriptDiscountBuilder(builder)
            .field("title")
        builder.append('}')
    }
}

/**
 * Every object-valued field is followed by its own braced sub-selection. The '{' and '}' in each
 * block must pair up, or later fields end up nested inside the wrong object.
 */
internal fun GraphSchema.OrderBuilder.writeOrderFields() {
    field("name")
    field("orderNumber")
    field("processedAt")
    field("fulfillmentStatus")
    field("cancelReason")
    field("canceledAt")
    field("shippingAddress"); run {
        builder.append('{')
        GraphSchema.AddressBuilder(builder).writeAddressFields()
        builder.append('}')
    }
    field("financialStatus")
    field("statusUrl")
    field("totalRefunded"); run {
        builder.append('{')
        with(GraphSchema.MoneyBuilder(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    field("phone")
    field("email")
    field("currentTotalTax"); run {
        builder.append('{')
        with(GraphSchema.MoneyBuilder(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    field("currentTotalPrice"); run {
        builder.append('{')
        with(GraphSchema.MoneyBuilder(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')

    }
    field("currentSubtotalPrice"); run {
        builder.append('{')
        with(GraphSchema.MoneyBuilder(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    field("currentTotalDuties"); run {
        builder.append('{')
        with(GraphSchema.MoneyBuilder(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    field("lineItems"); run {
        // Arguments sit between the field name and its selection set: argument name, then the
        // value, then close, and only then '{'. With first 250, an order with more line items
        // returns only the first 250, and no further page is requested here.
        val lineItems = this.LineItemsConnectionBuilder(builder)
        lineItems.argument("first")
        builder.append(250)
        ArgumentsBuilder.close(lineItems)
        builder.append('{')
        GraphSchema.LineItemConnectionBuilder(builder).field("nodes"); run {
            builder.append('{')
            with(GraphSchema.LineItemBuilder(builder)) {
                field("quantity")
                field("currentQuantity")
                field("title")
                field("variant"); run {
                    builder.append('{')
                    with(GraphSchema.VariantBuilder(builder)) {
                        GraphSchema.ImageSizeArgs().apply {
                            maxWidth(150)
                            count(1)
                        }.let {
                            writeVariantFields(it)
                        }
                    }
                    builder.append('}')
                }
                field("originalTotalPrice"); run {
                    builder.append('{')
                    with(GraphSchema.MoneyBuilder(builder)) {
                        amount()
                        currencyCode()
                    }
                    builder.append('}')
                }
                field("discountedTotalPrice"); run {
                    builder.append('{')
                    with(GraphSchema.MoneyBuilder(builder)) {
                        amount()
                        currencyCode()
                    }
                    builder.append('}')
                }
                // The allocation writer emits only the inner fields, so the braces are added here,
                // as for shippingDiscountAllocations below.
                field("discountAllocations"); run {
                    builder.append('{')
                    GraphSchema.AllocationsBuilder(builder).writeDiscountAllocations()
                    builder.append('}')
                }
            }
            builder.append('}')
        }
        builder.append('}')
    }
    field("totalTax"); run {
        builder.append('{')
        with(GraphSchema.MoneyBuilder(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    field("shippingDiscountAllocations"); run {
        builder.append('{')
        GraphSchema.AllocationsBuilder(builder).writeDiscountAllocations()
        builder.append('}')
    }
    field("totalPrice"); run {
        builder.append('{')
        with(GraphSchema.MoneyBuilder(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    field("subtotalPrice"); run {
        builder.append('{')
        with(GraphSchema.MoneyBuilder(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    field("totalShippingPrice"); run {
        builder.append('{')
        with(GraphSchema.MoneyBuilder(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    field("originalTotalPrice"); run {
        builder.append('{')
        with(GraphSchema.MoneyBuilder(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
}

/**
 * screenSize is passed through to the image transform so each caller picks the image size. Order
 * line items and product variants both ask for width 150, count 1.
 */
internal fun GraphSchema.VariantBuilder.writeVariantFields(screenSize: GraphSchema.ImageSizeArgs) {
    field("product"); run {
        builder.append('{')
        with(GraphSchema.ProductBuilder(builder)) {
            field("handle")
            field("title")
        }
        builder.append('}')
    }
    field("quantityAvailable")
    field("availableForSale")
    field("compareAtPrice"); run {
        builder.append('{')
        with(GraphSchema.MoneyBuilder(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    field("price"); run {
        builder.append('{')
        with(GraphSchema.MoneyBuilder(builder)) {
            amount()
            currencyCode()
        }
        builder.append('}')
    }
    field("title")
    field("storeAvailability")
    run {
        // first 1 means only one store availability node is fetched per variant. Any further
        // location is not in the response.
        val storeAvailability = this.StoreAvailabilityConnectionBuilder(builder)
        storeAvailability.argument("first")
        builder.append(1)
        ArgumentsBuilder.close(storeAvailability)
        builder.append('{')
        GraphSchema.VariantConnectionBuilder(builder).field("nodes"); run {
            builder.append('{')
            with(GraphSchema.InventoryLevelBuilder(builder)) {
                field("quantityAvailable")
                field("location"); run {
                    builder.append('{')
                    GraphSchema.LocationBuilder(builder).field("name")
                    builder.append('}')
                }
            }
            builder.append('}')
        }
        builder.append('}')
    }
    field("selectedOptions"); run {
        builder.append('{')
        with(GraphSchema.SelectedOptionBuilder(builder)) {
            field("name")
            field("value")
        }
        builder.append('}')
    }
    field("image"); run {
        builder.append('{')
        with(GraphSchema.ImageBuilder(builder)) {
            field("url")
            // The transform arguments follow url and are closed before the image's '}', so they
            // attach to the url field.
            val imageTransform = this.ImageTransformBuilder(builder)
            imageTransform.transform(screenSize)
            ArgumentsBuilder.close(imageTransform)
        }
        builder.append('}')
    }
    field("weight")
    field("weightUnit")
}

internal fun GraphSchema.ProductBuilder.writeProductFields() {
    field("handle")
    field("title")
    field("featuredImage"); run {
        builder.append('{')
        with(GraphSchema.ImageBuilder(builder)) {
            field("url")
            val imageTransform = this.ImageTransformBuilder(builder)
            // The featured image asks for count 3, where variant images ask for 1.
            imageTransform.transform(GraphSchema.ImageSizeArgs().apply {
                maxWidth(150)
                count(3)
            })
            ArgumentsBuilder.close(imageTransform)
        }
        builder.append('}')
    }
    field("media"); run {
        val media = this.ProductMediaBuilder(builder)
        // Media and variants are each capped at 250 per product, and items past that are not
        // fetched.
        media.first(250)
        ArgumentsBuilder.close(media)
        builder.append('{')
        GraphSchema.MediaEdgeBuilder(builder)
            .nodes(EnumStrings())
        builder.append('}')
    }
    field("variants"); run {
        val variants = this.ProductVariantConnectionBuilder(builder)
        variants.count(250)
        ArgumentsBuilder.close(variants)
        builder.append('{')
        GraphSchema.ProductNodesBuilder(builder).field("nodes"); run {
            builder.append('{')
            GraphSchema.VariantBuilder(builder).writeVariantFields(
                GraphSchema.ImageSizeArgs().apply {
                    maxWidth(150)
                    count(1)
                }
            )
            builder.append('}')
        }
        builder.append('}')
    }
}
