/*
 * Function object that shows the no-navigation-app toast through ImageFileLoader; its String
 * argument is ignored.
 */
package app.store.select

import android.content.Context
import app.util.ImageFileLoader
import theme.omniful.hachiko.R

internal class NoNavigationAppAction(private val context: Context) : Function1<String, Unit> {
    override fun invoke(it: String) {
        ImageFileLoader.showToast(
            context, context.getString(R.string.no_navigation_app_found)
        )
    }
}
