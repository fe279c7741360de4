/*
 * Builds a stories view for a context, assigning the factory's widget id before calling
 * loadStories on it.
 */
package app.home2

import android.content.Context
import app.stories2.StoriesView

internal class WidgetViewFactory(private val widgetId: Long) : Function1<Context, StoriesView> {
    override fun invoke(context: Context): StoriesView {
        return StoriesView(context).apply {
            this.widgetId = this@WidgetViewFactory.widgetId
            loadStories()
        }

    }
}
