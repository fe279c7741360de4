/*
 * Renders one review as a Compose card: a header with an initial avatar, the reviewer name, an
 * optional verified badge and a rating chip, then an optional title and description, a strip of
 * image thumbnails, a footer with the date and vote controls, and a divider. The card keeps no
 * state of its own. Votes go out through onUpVote and onDownVote with the review's id. Tapping a
 * thumbnail asks the app navigator to open an image viewer. showVoting decides whether the vote
 * controls appear at all, and showCounts whether their counts appear under them.
 */
package app.review

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.navigation.AppNavigatorHolder
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.showImage
import app.ui.modifiers.clickable
import app.widget.model.ContentType
import com.network.core.dto.pages.Component
import com.network.core.dto.pages.ComponentValue
import app.review.CheckoutResponse
import theme.omniful.hachiko.R

@Composable
fun reviewCard(
    reviewData: CheckoutResponse.ReviewItem,
    onUpVote: (reviewId: String) -> Unit,
    onDownVote: (reviewId: String) -> Unit,
    showVoting: Boolean,
    showCounts: Boolean,
    onClickEdit: () -> Unit,
) {
    val context = LocalContext.current
    // The navigator is read here, during composition, so that the thumbnail click handler further
    // down can use it later.
    val router = AppNavigatorHolder.appNavigator.current

    Column(
        modifier = Modifier
            .padding(top = 24.dp)
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Avatar with the first letter of the reviewer's name
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(AppColors.primarySubtle),
                contentAlignment = Alignment.Center) {
                // Shows the first character of userName, so "Sara" becomes "S"; a null or empty
                // name leaves the circle blank.
                Text(
                    text = reviewData.userName?.firstOrNull()?.toString().orEmpty(),
                    color = AppColors.primaryDark,
                    style = AppTypography.medium13()
                )
            }
            // weight(1f) gives the name row all the width left after the avatar and the
            // fixed-width rating chip, which pushes the chip to the right edge.
            Row(modifier = Modifier
                .weight(1f)
                .padding(start = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically){
                Text(reviewData.userName ?: "", style = AppTypography.medium13())

                // verified is nullable, so comparing with true treats null the same as false and
                // shows no badge.
                if (reviewData.verified == true) {
                    Image(
                        painter = painterResource(id = R.drawable.verified_icon),
                        contentDescription = null
                    )
                }
            }
            Row(
                modifier = Modifier
                    .background(AppColors.infoBlue.copy(alpha = 0.2f), RoundedCornerShape(4.dp))
                    .height(24.dp)
                    .width(55.dp)
                ,
                horizontalArrangement = Arrangement.spacedBy(3.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
                ,
            ) {
                // Formats the rating with one decimal, so 4 shows as "4.0" and 3.75 as "3.8"; a
                // null rating shows "0.0". String.format uses the default locale, so some locales
                // show a comma as the decimal separator.
                Text(
                    text = String.format("%.1f", reviewData.rating?.toFloat() ?: 0f),
                    modifier = Modifier,
                    color = AppColors.infoBlue,
                    textAlign = TextAlign.Center,
                    style = AppTypography.semibold13()
                )
                Icon(
                    painter = painterResource(id = R.drawable.product_star),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = AppColors.infoBlue
                )
            }
        }
        // The title is drawn only when it is non-null; an empty string still produces a padded
        // Text.
        reviewData.title?.let {
            Text(
                text = it,
                modifier =
                    Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 8.dp),
                color = AppColors.secondary,
                style = AppTypography.medium12()
            )
        }
        reviewData.description?.let {
            Text(
                text = it,
               modifier = Modifier
                   .padding(horizontal = 16.dp)
                   .padding(top = 8.dp)
                , color = AppColors.secondary, style = AppTypography.regular12()
            )
        }
         // The thumbnail strip and its padding are left out entirely when the review has no
         // images.
         if( reviewData.images.size > 0) {

        LazyRow (
            contentPadding = PaddingValues(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 12.dp
            ),
            horizontalArrangement = Arrangement.spacedBy(15.dp))
        {
            // Items are generated by index so the same index can be used both to pick the
            // thumbnail and to tell the viewer where to start.
            items(reviewData.images.size)
            { index ->
                Box(
                    modifier = Modifier
                        .clickable {
                            // Opens the image viewer at the tapped image
                            val images = ArrayList<Component>()
                            // On each tap the whole images list is rebuilt as image_with_title
                            // Components, with the URL in the second ComponentValue slot. This
                            // lets the viewer page through every image of this review, not only
                            // the tapped one.
                            reviewData.images.forEach {
                                images.add(
                                    Component(
                                        type = ContentType.image_with_title,
                                        value = ComponentValue(null, it, null, null, null, null)
                                    )
                                )
                            }


                            // The viewer opens at the tapped position; for example, tapping the
                            // third of five thumbnails passes index 2 along with all five
                            // components.
                            router.openImageDetail(index, images)
                        }
                        .width(72.dp)
                        .height(61.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(AppColors.offWhite)
                ) {
                    // A null entry in images is passed to showImage as an empty string, and Crop
                    // fills the fixed 72x61 clipped box.
                    showImage(
                        modifier = Modifier
                            .fillMaxSize(),
                        src = reviewData.images[index] ?: "",
                        ContentScale.Crop)
                }
            }
        }
         }
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the date take the free width, which keeps the vote controls at the
            // right end of the row.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 12.dp)
                    .padding(horizontal = 16.dp),
                text =   reviewData.date ?: "", color = AppColors.surfaceTint, style = AppTypography.regular10())
            // When showVoting is false, both vote columns and the trailing spacer are omitted, and
            // the row holds only the date.
            if (showVoting) {

                Column(
                    modifier = Modifier.clickable {
                        // The click only reports the review id. The counts shown come from
                        // reviewData, so they change only when the caller recomposes the card with
                        // updated data.
                        onUpVote.invoke(reviewData.id)
                    }.padding(horizontal = 8.dp),


                               verticalArrangement = Arrangement.spacedBy(7.dp),
                               horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.up_vote),
                        contentDescription = null
                    )
                    // A null upVotes count is shown as "0".
                    if (showCounts) {
                        Text(
                            text = reviewData.upVotes?.toString() ?: "0",
                            color = AppColors.accent,
                            style = AppTypography.regular9()
                        )
                    }
                }
                Column (
                    modifier = Modifier.clickable {
                        // Same as the up-vote column, but it reports the id through onDownVote.
                        onDownVote.invoke(reviewData.id)
                    }.padding(horizontal = 8.dp),

                    verticalArrangement = Arrangement.spacedBy(7.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.down_vote),
                        contentDescription = null
                    )
                    if (showCounts) {
                        Text(
                            text = reviewData.downVotes?.toString() ?: "0",
                            color = AppColors.accent,
                            style = AppTypography.regular9()
                        )
                    }
                }
                // Keeps the down-vote column from touching the card's right edge.
                Spacer(modifier = Modifier.width(8.dp))
            }
        }
        // Closes the card with a thin inset line that separates it from the next review when cards
        // are stacked.
        Divider(
            thickness = 1.dp,
            color = AppColors.offWhite,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 24.dp)
        )
    }
}
