/*
 * Renders the write-a-review form as one lazy-list item: a product header, a star rating, a photo
 * section, reviewer fields and the review body. The state holders passed to WriteReviewContent
 * supply what each control shows. Edits to rating, name, email and title go to the view model,
 * while the review body writes its own state directly. Content is an extension on LazyItemScope,
 * so it can only be called from inside a lazy list item. The photo section appears only while
 * viewModel.isRatingPending is true, and its add button only while fewer than five photo URIs are
 * held.
 */
package review

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.evtatec.businesslogic.viewmodels.rating.WriteReviewViewModel
import localization.localizedString
import app.navigation.AppRouter
import app.ui.LabeledTextField
import app.ui.dashedBorder
import app.ui.showImage
import app.theme.AccentColor
import app.theme.BorderGray
import app.theme.MidGray
import app.theme.caption
import app.theme.lightBackgroundColor
import app.theme.regular14Loose
import app.theme.semibold16
import app.ui.shapes.RatingBar
import sc.ProductInfo
import theme.omniful.hachiko.R

/**
 * Gathers the view model, the per-field states, the router and the photo picker launcher, so
 * Content needs no parameters. Each control reads one of these states for display. Only
 * reviewTextState is written from here; the other edits go to viewModel, so those fields show new
 * text only once their state holders change.
 */
class WriteReviewContent(val viewModel: WriteReviewViewModel,
                         val productState: MutableState<ProductInfo?>,
                         val ratingState: MutableFloatState,
                         val photoUrisState: MutableState<ArrayList<Uri>>,
                         val scope: AppRouter,
                         val photoPickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, List<Uri>>,
                         val reviewerNameState: MutableState<String>,
                         val emailState: MutableState<String>,
                         val reviewTitleState: MutableState<String>,
                         val reviewTextState: MutableState<String>
) {

    /**
     * Reads every state value while composing, so a change to the product, rating, photo list or
     * any field text recomposes this item with the new value. Sections are emitted in a fixed
     * order: header, rating, photos, reviewer details, then review title and body.
     */
    @Composable
    fun LazyItemScope.Content() {
        // Product Header Row
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // When no product is set yet, or it has no imageUrl, the string "local:placeholder" is
            // passed to showImage instead. The 56 dp square keeps the header the same height
            // whichever image loads.
            showImage(
                Modifier
                    .border(1.dp, BorderGray, RoundedCornerShape(4.dp))
                    .width(56.dp)
                    .height(56.dp)
                    .clip(RoundedCornerShape(4.dp)),
                productState.value?.imageUrl ?: "local:placeholder",
                ContentScale.Fit
            )

            // A null product shows an empty name rather than failing, so the header can render
            // before productState is filled.
            Text(
                productState.value?.name ?: "",
                style = semibold16()
            )
        }

        // Rating Section
        Text(
            text = localizedString(R.string.rate_product),
            color = MidGray,
            style = regular14Loose(),
            modifier = Modifier.padding(horizontal = 16.dp)
        )

        // The full-width Box with centred alignment keeps the stars centred regardless of how wide
        // the bar measures itself.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            // The bar displays ratingState.floatValue and holds no value of its own. A tap
            // therefore moves the stars only after viewModel.updateRating leads to ratingState
            // being set. Both callbacks forward the new value unchanged to the view model.
            RatingBar(
                value = ratingState.floatValue,
                modifier = Modifier.align(Alignment.Center),
                size = 50.dp,
                spaceBetween = 3.dp,
                painterEmpty = painterResource(R.drawable.star_unfilled_icon),
                painterFilled = painterResource(R.drawable.star_filled_icon),
                onValueChange = { viewModel.updateRating(it) },
                onRatingChanged = { viewModel.onRatingChanged(it) }
            )
        }

        // Add Photos Section
        if (viewModel.isRatingPending) {
            // This row and everything under it up to the reviewer details are composed only while
            // viewModel.isRatingPending is true. When it is false, both the thumbnails and the add
            // button disappear.
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = localizedString(R.string.add_photos),
                    color = MidGray,
                    style = regular14Loose()
                )
                // A one-space Text separates the two labels without adding a padding modifier.
                Text(" ")
                Text(
                    text = localizedString(R.string.max_5),
                    color = MidGray,
                    style = caption()
                )
            }
            // Images
            LazyRow(
                contentPadding = PaddingValues(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                // Thumbnails come from photoUrisState. The router and view model are passed along
                // so each item can use them.
                imageRowContent(photoUrisState, scope, viewModel)
            }
            // Add photo button
            if (photoUrisState.value.size < 5) {
                // The limit matches the "max 5" caption: with 4 URIs, 4 < 5 and the button shows;
                // with 5 it is hidden. The check runs on each composition, so the button returns
                // once the list drops below five.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .clickable {
                            // Opens the system picker restricted to images. The chosen URIs arrive
                            // in the launcher's own result callback, not in this block.
                            photoPickerLauncher.launch(
                                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                            )
                        }
                        .fillMaxWidth()
                        .height(48.dp)
                        .background(lightBackgroundColor(), RoundedCornerShape(4.dp))
                        .dashedBorder(1.dp, 4.dp, AccentColor),
                    contentAlignment = Alignment.Center
                ) {
                    // The tinted icon is the button's only content. Its contentDescription is
                    // null, so it carries no spoken label.
                    Image(
                        painter = painterResource(R.drawable.add_a_photo_icon),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(AccentColor)
                    )
                }
            }
        }

        // Reviewer Details
        Text(
            text = localizedString(R.string.reviewer_details),
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 24.dp),
            color = MidGray,
            style = regular14Loose()
        )
        // The name, email and title fields share this box: 16 dp side padding, 14 dp gap above, 44
        // dp height and a 1 dp rounded grey border.
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 14.dp)
                .height(44.dp)
                .fillMaxWidth()
                .border(1.dp, BorderGray, RoundedCornerShape(4.dp)),
            contentAlignment = Alignment.CenterStart
        ) {
            // A fresh TextFieldValue is built on every composition with the selection at the
            // text's end. For example, "Ann" gives TextRange(3), which places the caret after the
            // last letter. Edits set viewModel.reviewerName and do not set reviewerNameState here.
            LabeledTextField(
                modifier = Modifier.fillMaxSize(),
                label = localizedString(R.string.reviewer_name),
                value = TextFieldValue(
                    reviewerNameState.value,
                    TextRange(reviewerNameState.value.length)
                ),
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
                onValueChange = { viewModel.reviewerName = it.text }
            )
        }
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 14.dp)
                .height(44.dp)
                .fillMaxWidth()
                .border(1.dp, BorderGray, RoundedCornerShape(4.dp)),
            contentAlignment = Alignment.CenterStart
        ) {
            // Uses the plain text keyboard type; ImeAction.Next offers a next-field key. Typed
            // text is stored in viewModel.email, and the field shows emailState.
            LabeledTextField(
                modifier = Modifier.fillMaxSize(),
                label = localizedString(R.string.email),
                value = TextFieldValue(
                    emailState.value,
                    TextRange(emailState.value.length)
                ),
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
                onValueChange = { viewModel.email = it.text }
            )
        }

        // Write a Review
        Text(
            text = localizedString(R.string.write_a_review),
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 24.dp),
            color = MidGray,
            style = regular14Loose()
        )
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 14.dp)
                .height(44.dp)
                .fillMaxWidth()
                .border(1.dp, BorderGray, RoundedCornerShape(4.dp)),
            contentAlignment = Alignment.CenterStart
        ) {
            // Edits are written into viewModel.reviewTitle's value, while the displayed text comes
            // from reviewTitleState. Both use the same caret-at-end TextFieldValue as the fields
            // above.
            LabeledTextField(
                modifier = Modifier.fillMaxSize(),
                label = localizedString(R.string.review_title),
                value = TextFieldValue(
                    reviewTitleState.value,
                    TextRange(reviewTitleState.value.length)
                ),
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
                onValueChange = { viewModel.reviewTitle.value = it.text }
            )
        }
        // The body gets a fixed 150 dp bordered column, which is taller than the 44 dp single-line
        // boxes, to give room for several lines of text.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 14.dp)
                .height(150.dp)
                .fillMaxWidth()
                .border(1.dp, BorderGray, RoundedCornerShape(4.dp))
        ) {
            // Only this field is multi-line, and its keyboard offers Done instead of Next.
            // imePadding adds padding for the on-screen keyboard. Unlike the other fields, each
            // edit is written straight into reviewTextState, so the text shows on the next
            // composition without going through the view model.
            LabeledTextField(
                modifier = Modifier
                    .imePadding()
                    .fillMaxWidth()
                    .padding(top = 16.dp, end = 16.dp),
                label = localizedString(R.string.how_is_the_product_what_do_you_like),
                value = TextFieldValue(
                    reviewTextState.value,
                    TextRange(reviewTextState.value.length)
                ),
                singleLine = false,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
                onValueChange = { reviewTextState.value = it.text }
            )
        }
    }
}
