/*
 * Closes the given WebViewActivity by finishing it whenever the attached view is clicked.
 */
package app.stories2

import android.view.View
import com.calbedex.android_sdk.ui.view.WebViewActivity

class WebViewCloseListener(
    private val activity: WebViewActivity
) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.finish()
    }
}
