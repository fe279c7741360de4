/*
 * Compose UI for a ratings and reviews area, built only from stateless composables.
 * RatingOverviewSection adds spacing and a divider around RatingSummary. RatingSummary shows a
 * header, the average rating as text and as a star bar, and a count line, all taken from the
 * averageRating and ratingCount fields of a Bottomline2. EmptyReviewsSection takes no rating data
 * and draws a header, a tinted illustration and a centred prompt. Every "write a review" link
 * hands its tap to the caller's writeAReview lambda, so the caller decides what happens next.
 */
package app.review

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.review.CheckoutResponse
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.icons.TrailingIcon
import app.ui.modifiers.clickable
import app.ui.shapes.RatingBar
import theme.omniful.hachiko.R
import java.util.Locale

/**
 * Stacks 24dp of space, the summary and a divider. The divider's 16dp horizontal padding insets
 * its line from both edges, and its 24dp top padding acts as space above the line.
 */
@Composable
fun RatingOverviewSection(
    ratingOverviewData: CheckoutResponse.Bottomline2,
    writeAReview: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        RatingSummary(ratingOverviewData, writeAReview = { writeAReview() })
        HorizontalDivider(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 24.dp),
            thickness = 1.dp,
            color = AppColors.Divider
        )
    }
}

/**
 * The caller's modifier is applied to the outer Box, with fillMaxWidth added after it, so the
 * section always spans the available width.
 */
@Composable
fun EmptyReviewsSection(
    modifier: Modifier = Modifier,
    writeAReview: () -> Unit,
) {
    Box(
        modifier = modifier.fillMaxWidth()
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the title all the width the link does not need, which pushes
                // the write-a-review link to the end of the row.
                Text(
                    text = stringResource(R.string.rating_and_reviews),
                    modifier = Modifier
                        .weight(1f)
                        .padding(16.dp, 0.dp, 0.dp, 0.dp),
                    style = AppTypography.semibold16()
                )
                // clickable comes before padding, so the 14dp padding lies inside the tappable
                // area and enlarges the touch target around the text and icon.
                Row(
                    modifier = Modifier
                        .clickable { writeAReview() }
                        .padding(14.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.write_a_review),
                        color = AppColors.Primary,
                        style = AppTypography.medium12()
                    )
                    TrailingIcon(color = AppColors.Primary)
                }
            }
            // Two nested tinted circles behind the illustration
            Box(
                modifier = Modifier
                    .padding(top = 26.dp)
                    .size(160.dp)
                    .background(AppColors.Primary.copy(alpha = 0.15f), RoundedCornerShape(160.dp))
                    .padding(30.dp)
                    .background(AppColors.Primary.copy(alpha = 0.15f), RoundedCornerShape(100.dp)),
                contentAlignment = Alignment.Center
            ) {
                // The outer circle is 160dp, and the 30dp padding leaves an inner circle of 160 -
                // 2 × 30 = 100dp. The two 15% layers overlap there, so the inner circle looks
                // darker. The 60dp icon sits centred in it with 20dp on each side.
                Image(
                    painter = painterResource(id = R.drawable.ratings_and_review_1),
                    contentDescription = null,
                    modifier = Modifier.size(60.dp),
                    colorFilter = ColorFilter.tint(AppColors.Primary)
                )
            }
            // The 100dp bottom padding leaves empty space below the prompt inside the section's
            // own bounds.
            Text(
                text = stringResource(R.string.your_opinion_matters_be_the_first_to_write_a_review),
                modifier = Modifier
                    .padding(horizontal = 50.dp)
                    .padding(top = 16.dp, bottom = 100.dp),
                textAlign = TextAlign.Center,
                style = AppTypography.medium14()
            )
        }
    }
}

/**
 * The header matches the one in EmptyReviewsSection. Below it, the average rating appears twice,
 * once as a number and once as stars, followed by the rating count.
 */
@Composable
fun RatingSummary(
    ratingOverviewData: CheckoutResponse.Bottomline2,
    writeAReview: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val rating = stringResource(R.string.rating)
                // Uppercases the first character using the default locale, and only when it is
                // lowercase. For example, "reviews" becomes "Reviews" and "Reviews" stays as it
                // is.
                val reviews = stringResource(R.string.reviews).replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(
                        Locale.getDefault()
                    ) else it.toString()
                }
                Text(
                    text = " $rating & $reviews",
                    style = AppTypography.semibold16()
                )
            }
            // This link has no padding modifier, so its tap area is only the text and icon, unlike
            // the padded link in EmptyReviewsSection.
            Row(
                modifier = Modifier.clickable { writeAReview() },
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.write_a_review),
                    color = AppColors.Primary,
                    style = AppTypography.medium12()
                )
                TrailingIcon(color = AppColors.Primary)
            }
        }
        // Kotlin's String.format uses the default locale, so the decimal separator follows the
        // device. For example, 4.26 is shown as "4.3".
        Text(
            text = "%.1f".format(ratingOverviewData.averageRating),
            modifier = Modifier.padding(start = 2.dp, top = 24.dp),
            color = AppColors.TextPrimary,
            style = AppTypography.medium20()
        )
        // Both callbacks do nothing, so the bar only displays the average and does not react to
        // taps or changes.
        RatingBar(
            rating = ratingOverviewData.averageRating.toFloat(),
            modifier = Modifier
                .padding(top = 2.dp)
                .align(Alignment.CenterHorizontally),
            size = 16.dp,
            spaceBetween = 0.dp,
            painterEmpty = painterResource(R.drawable.star_unfilled_icon),
            painterFilled = painterResource(R.drawable.star_filled_icon),
            onRatingChanged = {},
            onTap = {}
        )
        // Here the rating label is lowercased with lowercase(), which uses the root locale. The
        // reviews label is used exactly as the resource gives it, without the capitalisation
        // applied in the header.
        Text(
            text = "${ratingOverviewData.ratingCount} ${stringResource(R.string.rating).lowercase()} & ${
                stringResource(
                    R.string.reviews
                )
            }",
            modifier = Modifier.padding(top = 5.dp),
            color = AppColors.TextSecondary,
            style = AppTypography.medium12()
        )
    }
}
