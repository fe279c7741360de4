package slider

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Turns the story pages like the faces of a cube: each page rotates about the edge it shares
 * with its neighbour.
 */
class StoryPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // position is -1 for the page to the left, 0 for the shown one and 1 for the page to the
        // right; pages further away are hidden.
        if (position < -1f || position > 1f) {
            page.alpha = 0f
            return
        }
        page.alpha = 1f
        page.cameraDistance = page.width * 20f
        page.pivotX = if (position < 0f) page.width.toFloat() else 0f
        page.pivotY = page.height * 0.5f
        page.rotationY = 90f * position
    }
}
