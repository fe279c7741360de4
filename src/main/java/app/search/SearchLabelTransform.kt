/*
 * Builds the vertical slide transition that AnimatedContent uses when the search bar's label text
 * changes.
 */
package app.search

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith

object SearchLabelTransform : (AnimatedContentTransitionScope<String>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<String>): ContentTransform {
        return scope.run {
            // The new label enters from one full height below and the old one leaves to one full
            // height above. For a 20px label, the offsets run from 20 to 0 and from 0 to -20.
            slideInVertically(initialOffsetY = IntIdentity) togetherWith
                    slideOutVertically(targetOffsetY = IntNegate)
        }
    }
}
