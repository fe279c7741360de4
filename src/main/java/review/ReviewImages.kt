/*
 * Shows the photos picked for a review as thumbnails in a row. The picked photos live in one
 * MutableState list shared with the caller, and getSelectedUris reads that list back.
 * imageRowContent passes that state, the router and the view model to ImageRowContent and runs it
 * on the row's LazyListScope. ReviewImageItem draws one thumbnail with a cross in its corner, and
 * its callbacks decide what a tap or a removal does.
 */
package review

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.navigation.AppRouter
import app.theme.BorderGray
import app.ui.showImage
import com.evtatec.businesslogic.viewmodels.rating.WriteReviewViewModel
import theme.omniful.hachiko.R

/** The photos picked for the review so far. */
fun getSelectedUris(imagesState: MutableState<ArrayList<Uri>>): ArrayList<Uri> = imagesState.value

/** Adds one [ReviewImageItem] per picked photo to the row, see [ImageRowContent]. */
fun LazyListScope.imageRowContent(
    imagesState: MutableState<ArrayList<Uri>>,
    host: AppRouter,
    viewModel: WriteReviewViewModel
) = ImageRowContent(imagesState, host, viewModel)(this)

/**
 * A picked photo as a 64dp thumbnail: tapping it calls [onClick], the cross in its corner
 * [onRemove].
 */
@Composable
fun ReviewImageItem(url: String, onClick: () -> Unit, onRemove: () -> Unit) {
    // The Box stacks its children, so the cross, drawn second, sits on top of the thumbnail inside
    // the same 64dp square.
    Box(modifier = Modifier.size(64.dp)) {
        // clickable comes after clip, so taps land on the rounded 64dp thumbnail. Crop fills the
        // square without stretching the photo.
        showImage(
            Modifier
                .size(64.dp)
                .border(1.dp, BorderGray, RoundedCornerShape(4.dp))
                .clip(RoundedCornerShape(4.dp))
                .clickable(onClick = onClick),
            url,
            ContentScale.Crop
        )
        // With no content description, screen readers do not announce the cross. Because padding
        // comes before size, the 18dp cross sits 2dp in from the top and end edges.
        Image(
            painter = painterResource(R.drawable.cross_filled),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(2.dp)
                .size(18.dp)
                .clickable(onClick = onRemove)
        )
    }
}
