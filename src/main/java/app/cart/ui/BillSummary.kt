/*
 * Renders a "bill details" card: a section title, then a bordered, rounded white column of rows
 * built from cartModel.lines(). Each LineKind becomes zero or more rows. These are the subtotal,
 * one row per discount, the estimated tax, and one row per applied gift card. A total framed by
 * separators is followed by a shipping notice. CUSTOMER_ATTRIBUTES and SHIPPING draw nothing. The
 * kinds list is cached per cartModel. Every amount and code falls back to an empty string when
 * null, so a label can show with a blank value.
 */
package app.cart.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.account.CustomerTokenProvider.CheckoutRequests
import discount.CartModel
import discount.CartModel.LineKind
import androidx.compose.material3.HorizontalDivider as Separator
import app.ui.section.SectionTitle
import theme.omniful.hachiko.R

@Composable
fun BillDetails(
    modifier: Modifier = Modifier,
    cartModel: CartModel
) {
    // remember compares its key with equals, so lines() runs again only when a cartModel that is
    // not equal to the previous one is passed in.
    val lines = remember(cartModel) { cartModel.lines() }

    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        SectionTitle(text = stringResource(R.string.bill_details))

        // The start padding comes before the border, so the card is inset 16dp from the leading
        // edge. The clip follows the border so the white background stays inside the rounded
        // corners. The last padding is the inner spacing around the rows.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .border(1.dp, AppColors.lightGray, RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Rows appear in the order lines() returns, not in the order of the branches below. A
            // kind listed twice is drawn twice.
            for (kind in lines) {
                when (kind) {
                    LineKind.SUBTOTAL -> {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // weight(1f) gives the label all leftover width, which pushes the
                            // amount to the trailing edge; the discount, tax and gift card rows
                            // use the same layout.
                            Text(
                                stringResource(R.string.subtotal),
                                modifier = Modifier.weight(1f),
                                color = AppColors.tertiary,
                                style = AppTypography.semibold13()
                            )
                            Text(
                                cartModel.subtotal() ?: "",
                                color = AppColors.tertiary,
                                style = AppTypography.semibold13()
                            )
                        }
                    }

                    LineKind.SAVINGS -> {
                        // One row per discount. An empty discounts() list draws nothing for this
                        // kind and adds no 16dp gap.
                        for (discount in cartModel.discounts()) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    painter = painterResource(R.drawable.promo_icon),
                                    contentDescription = null,
                                    modifier = Modifier.padding(end = 6.dp)
                                )
                                Text(
                                    discount.code ?: "",
                                    modifier = Modifier.weight(1f),
                                    color = AppColors.tertiary,
                                    style = AppTypography.regular13()
                                )
                                // The formatted amount gets a leading minus and the infoBlue
                                // colour to mark a deduction. For example, if formatAmount returns
                                // 5.00, the row reads -5.00.
                                Text(
                                    "-${discount.formatAmount()}" ?: "",
                                    color = AppColors.infoBlue,
                                    style = AppTypography.medium13()
                                )
                            }
                        }
                    }

                    // Draws nothing, so spacedBy adds no gap for this kind.
                    LineKind.CUSTOMER_ATTRIBUTES -> {
                    }

                    LineKind.TAX -> {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // contentDescription is null, so accessibility services treat the icon
                            // as decoration and read only the texts.
                            Image(
                                painter = painterResource(R.drawable.tax_icon),
                                contentDescription = null,
                                modifier = Modifier.padding(end = 6.dp)
                            )
                            Text(
                                stringResource(R.string.estimated_taxes),
                                modifier = Modifier.weight(1f),
                                color = AppColors.tertiary,
                                style = AppTypography.regular13()
                            )
                            Text(
                                cartModel.tax() ?: "",
                                color = AppColors.tertiary,
                                style = AppTypography.medium13()
                            )
                        }
                    }

                    LineKind.SHIPPING -> {}
                    LineKind.CHECKOUT -> {
                        // Yields no rows when checkout is null or its appliedGiftCards is null,
                        // because both cases reach the empty list.
                        for (request in cartModel.checkout?.appliedGiftCards ?: emptyList()) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    painter = painterResource(R.drawable.gift_icon),
                                    contentDescription = null,
                                    modifier = Modifier.padding(end = 6.dp)
                                )
                                // Only the stored trailing characters show, after four asterisks.
                                // For example, lastCharacters "1234" renders as ****1234.
                                Text(
                                    "****${request.lastCharacters}",
                                    modifier = Modifier.weight(1f),
                                    color = AppColors.tertiary,
                                    style = AppTypography.regular13()
                                )
                                // Gift card amounts are formatted by CheckoutRequests.formatAmount
                                // rather than by the cart model, then prefixed with a minus like
                                // the discounts.
                                Text(
                                    "-${CheckoutRequests.formatAmount(request.amountUsed)}" ?: "",
                                    color = AppColors.infoBlue,
                                    style = AppTypography.medium13()
                                )
                            }
                        }
                    }

                    // Emits four children: separator, total row, separator, and notice row. With
                    // spacedBy, each sits 16dp from the next.
                    LineKind.VALUE_ADD_SERVICES -> {
                        Separator()
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                stringResource(R.string.total_amount),
                                style = AppTypography.emphasis()
                            )
                            // The weighted spacer takes the free width, so the total is drawn at
                            // the trailing edge without giving the label a weight.
                            Spacer(Modifier.weight(1f))
                            Text(
                                cartModel.total() ?: "",
                                color = AppColors.primary,
                                style = AppTypography.emphasis()
                            )
                        }
                        Separator()
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The icon is tinted warningAmber to match the notice text beside it.
                            Image(
                                painter = painterResource(R.drawable.gift_icon),
                                contentDescription = null,
                                modifier = Modifier.padding(end = 4.dp),
                                colorFilter = ColorFilter.tint(AppColors.warningAmber)
                            )
                            Text(
                                stringResource(R.string.shipping_charges_will_be_calculated_in_the_next_step),
                                color = AppColors.warningAmber,
                                style = AppTypography.regular11()
                            )
                        }
                    }
                }
            }
        }
    }
}
