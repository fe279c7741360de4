package app.store.select

import android.content.Context
import app.ui.ImageFileLoader
import theme.omniful.hachiko.R

internal class NoNavigationAppAction(private val context: Context) : Function1<String, Unit> {
    /**
     * Ignores its String argument and shows the no-navigation-app message.
     */
    override fun invoke(it: String) {
        ImageFileLoader.showMessage(
            context, context.getString(R.string.no_navigation_app_found)
        )
    }
}
