/*
 * Renders a coupon's detail sheet: a header with the subtitle, the code as a tappable dashed chip
 * and a copy button, then a scrollable body with the image, title and HTML description. Both the
 * chip and the button copy the code to the clipboard and show a localized toast, but only the
 * button then calls onCopy. Any null text field shows as an empty string, so a coupon without a
 * code still renders and copies an empty string.
 */
package app.coupon2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier as ComposeModifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.showImage
import app.ui.dashedBorder
import com.network.core.dto.pages.Coupon
import html.HtmlText
import localization.localizedString
import app.ui.modifiers.clickable as onClick
import theme.omniful.hachiko.R
import app.util.ImageFileLoader.showToast

@Composable
fun CouponCopyCard(
    modifier: ComposeModifier = ComposeModifier,
    offer: Coupon,
    onCopy: () -> Unit
) {
    // Clipboard and context are read here, in composable scope, because the click lambdas below
    // are not composable and cannot read CompositionLocals themselves.
    val clipboard = LocalClipboardManager.current
    val context = LocalContext.current
    // The caller's modifier comes first, so any padding it adds sits outside the white background.
    Column(
        modifier = modifier.fillMaxWidth().background(Color.White)
    ) {
        Row(
            modifier = ComposeModifier.Companion
                .padding(horizontal = 16.dp)
                .padding(top = 24.dp, bottom = 19.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the subtitle all width left over, pushing the chip and copy button
            // to the trailing edge.
            Text(
                text = offer.subtitle ?: "",
                modifier = ComposeModifier.Companion.weight(1f),
                style = AppTypography.regular13()
            )
            // The click modifier comes before the dashed border and padding, so the whole bordered
            // chip, padding included, is the tap target.
            Text(
                text = offer.code?:"",
                modifier = ComposeModifier.Companion
                    .onClick {
                        // Tapping the chip copies and shows the toast but, unlike the copy button,
                        // does not call onCopy.
                        clipboard.setText(AnnotatedString(offer.code ?: ""))
                        showToast(context, context.getString(R.string.code_copied))
                    }
                    .dashedBorder(1.2.dp, 4.dp, AppColors.secondary, floatArrayOf(10f, 10f))
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                color = AppColors.secondary,
                style = AppTypography.medium10()
            )
            // The click sits before the 12dp start padding, so the gap between chip and icon also
            // triggers the copy.
            Row(
                modifier = ComposeModifier.Companion
                    .onClick {
                        clipboard.setText(AnnotatedString(offer.code ?: ""))
                        showToast(context, context.getString(R.string.code_copied))
                        // onCopy runs only after the clipboard write and the toast call.
                        onCopy()
                    }
                    .padding(start = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.copy_icon),
                    contentDescription = "copy_icon",
                    colorFilter = ColorFilter.tint(AppColors.primary)
                )
                Text(
                    text = localizedString(R.string.copy),
                    color = AppColors.primary,
                    style = AppTypography.medium10()
                )
            }
        }
        Divider(
            color = AppColors.lightGray,
            thickness = 1.dp
        )
        // verticalScroll comes before the paddings, so they scroll with the content and the 46dp
        // bottom gap appears only at the end.
        Column(
            modifier = ComposeModifier.Companion
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 46.dp)
        ) {
            Row(
                modifier = ComposeModifier.Companion
                    .border(1.dp, Color(0xFFE5F3FF), RoundedCornerShape(8.dp))
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(8.dp))
                    .padding(10.dp, 10.dp, 10.dp, 10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null image falls back to the literal source "local.offer_percentage"; size
                // fixes 36dp and fillMaxSize then fills only within it.
                showImage(
                    src = offer.image ?: "local.offer_percentage",
                    modifier = ComposeModifier.Companion.size(36.dp).fillMaxSize()
                )
                Text(
                    text = offer.title?:"",
                    color = AppColors.textPrimary,
                    style = AppTypography.medium14()
                )
            }

            // The description is parsed as HTML, set at 12sp on 16sp lines without Android's extra
            // font padding.
            HtmlText(
                modifier = ComposeModifier.Companion.padding(top = 16.dp),
                text = offer.htmlDescription?:"",
                style = TextStyle(
                    fontSize = 12.sp,
                    fontFamily = AppTypography.rememberFontFamily(),
                    lineHeight = 16.sp,
                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                )
            )
        }
    }
}
