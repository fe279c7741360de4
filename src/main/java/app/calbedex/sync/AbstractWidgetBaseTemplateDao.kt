package app.calbedex.sync

import app.widget.entity.WidgetBaseTemplateEntity
import com.calbedex.android_sdk.network.model.WidgetBaseTemplate

/**
 * The one stored base template of the story pages.
 */
abstract class AbstractWidgetBaseTemplateDao {

    abstract suspend fun getWidgetBaseTemplate(): WidgetBaseTemplate?

    abstract suspend fun insertWidgetBaseTemplate(entity: WidgetBaseTemplateEntity)
}
