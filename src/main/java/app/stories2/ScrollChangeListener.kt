/*
 * Refreshes the owner's arrow visibility on every scroll change of the view this listener is
 * attached to.
 */
package app.stories2

import android.view.View
import config.AppConfig

class ScrollChangeListener(private val owner: StoriesView) : View.OnScrollChangeListener {

    override fun onScrollChange(
        view: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        owner.updateArrowVisibility()
        AppConfig.instance
    }
}
