/*
 * Lays out the write-review form: a top bar, a scrolling body drawn by WriteReviewContent, and a
 * submit button pinned below it. One effect loads the product named by the navigation argument,
 * then waits on the view model's event channel and navigates up on the first ResultEvent. Every
 * field state belongs to WriteReviewViewModel, so the content, the photo picker and the button all
 * read and write the same values. Each pick is appended to the attachments already there, and the
 * list is cut to five. For example, three photos held plus four picked keeps the first five.
 */
package review

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.navigation.AppNavigatorHolder
import app.ui.PrimaryButton
import com.evtatec.businesslogic.viewmodels.rating.WriteReviewViewModel
import components.TopBar
import events.AccountEvents.ResultEvent
import localization.localizedString
import theme.omniful.hachiko.R

/** Most photos a review takes. */
private const val MAX_REVIEW_PHOTOS = 5

/**
 * The write-review form for the product whose handle the "WriteAReviewArgument" navigation argument
 * holds. The button posts the review once every field is filled in, and the screen closes when
 * the post has ended.
 */
@Composable
fun WriteReviewScreen() {
    val viewModel: WriteReviewViewModel = hiltViewModel()
    val appRouter = AppNavigatorHolder.appNavigator.current

    // Keyed on Unit, the effect runs once while the screen stays in composition. collect suspends
    // for the rest of the screen's life, so the product load has to come before it.
    LaunchedEffect(Unit) {
        // When the argument is missing, no product is loaded, but the event collection below still
        // starts.
        appRouter.navController.currentBackStackEntry?.arguments?.getString("WriteAReviewArgument")
            ?.let { viewModel.loadProduct(it) }
        viewModel.eventChannel.collect { event ->
            if (event is ResultEvent<*>) appRouter.navController.navigateUp()
        }
    }
    // Photos picked beyond the limit are dropped.
    val photoPickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(MAX_REVIEW_PHOTOS)
    ) { uris ->
        viewModel.attachments.value = ArrayList((viewModel.attachments.value + uris).take(MAX_REVIEW_PHOTOS))
    }
    // Remembered per view model, so the content object is not rebuilt on each recomposition. It
    // keeps the launcher and router from the first composition.
    val content = remember(viewModel) {
        WriteReviewContent(
            viewModel = viewModel,
            productState = viewModel.product,
            ratingState = viewModel.rating,
            photoUrisState = viewModel.attachments,
            scope = appRouter,
            photoPickerLauncher = photoPickerLauncher,
            reviewerNameState = viewModel.savedName,
            emailState = viewModel.savedEmail,
            reviewTitleState = viewModel.reviewTitle,
            reviewTextState = viewModel.reviewText
        )
    }

    Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
        TopBar(title = localizedString(R.string.write_a_review))
        // weight(1f) gives the list the height left over by the top bar and the button, so the
        // button stays on screen while the form scrolls.
        LazyColumn(modifier = Modifier.weight(1f)) {
            item { with(content) { Content() } }
        }
        // Reading canSubmit.value here recomposes the button whenever that value changes. A tap
        // calls submitReview directly.
        PrimaryButton(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            enabled = viewModel.canSubmit.value,
            text = localizedString(R.string.done),
            onClick = viewModel::submitReview
        )
    }
}
