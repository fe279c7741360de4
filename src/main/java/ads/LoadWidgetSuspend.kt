/*
 * Runs one load of a widget as a series of states emitted to a flow collector: Loading, then
 * either Success or Failure. invoke calls fetch to get the server response and store to write it
 * through the repository's DAOs. widgetEntity, configurationEntity and fonts shape the rows that
 * store writes, and code turns alignment names into numbers for configurationEntity. Whatever the
 * fetch outcome, the result is then read back with repository.loadWidget, so what is emitted is
 * always what the database holds. The segment key built once in store ties the widget row to its
 * stories.
 */
package ads

import app.ads.WidgetLoadState
import app.widget.entity.ConfigurationEntity
import app.widget.entity.FontSetting
import app.widget.entity.WidgetBaseTemplateEntity
import app.widget.entity.WidgetEntity
import app.widgets.WidgetWithStories
import com.calbedex.android_sdk.network.model.RemoteConfiguration
import com.calbedex.android_sdk.network.model.StoriesResponse
import com.calbedex.android_sdk.network.model.Widget
import config.AppConfig
import config.LabelPosition
import config.TitleAlign
import kotlinx.coroutines.flow.FlowCollector
import mapper.StoryEntityMapper
import org.json.JSONArray
import org.json.JSONObject

/**
 * Loads a widget with its stories: fetches it from the server, stores it, and emits what the
 * database then holds. When the server cannot be reached, the widget stored by an earlier load is
 * shown; without one the load fails.
 */
internal class LoadWidgetSuspend(private val repository: AppRepository) {

    /**
     * Loading is emitted before any network work, so the collector can show progress before a
     * result exists.
     */
    suspend operator fun invoke(collector: FlowCollector<WidgetLoadState<WidgetWithStories>>) {
        collector.emit(WidgetLoadState.Loading())
        // Any Exception from fetch or store, such as an unreachable server or a body that is not
        // JSON, is kept rather than thrown, so a stored widget can still be shown.
        val fetchError = try {
            store(fetch())
            null
        } catch (e: Exception) {
            e
        }
        // Read back even after a successful store, so Success carries the database's copy; after a
        // failed fetch, this may be the widget from an earlier load.
        val loaded = repository.loadWidget()
        // Failure carries the fetch error when there was one. If the fetch succeeded but nothing
        // was stored, for example because the response had no widget, an IllegalStateException
        // naming the user id is used instead.
        when {
            loaded != null -> collector.emit(WidgetLoadState.Success(loaded))
            else -> collector.emit(WidgetLoadState.Failure(fetchError ?: IllegalStateException("Widget ${repository.userId} not found")))
        }
    }

    private fun fetch(): StoriesResponse {
        // For example, app id "a1" and user id 42 give "stories/a1/widget/42?platform=android";
        // both ids are concatenated as they are.
        val path = "stories/" + AppConfig.instance.appId + "/widget/" + repository.userId + "?platform=android"
        // fetch is not a suspend function, so this call returns the whole body before parsing. The
        // body must be a JSON object, or the JSONObject constructor throws, which invoke catches.
        val body = repository.apiService.client.send(path, repository.widgetConfig)
        return StoriesResponse.fromJson(JSONObject(body))
    }

    private suspend fun store(response: StoriesResponse) {
        // A response without a widget writes nothing, not even its stories or base template, and
        // leaves any widget stored earlier in place.
        val widget = response.widget ?: return
        val database = repository.database
        // Computed once, so the widget's tags and every mapped story carry the same segment key,
        // and syncItems works within that segment.
        val segmentKey = repository.buildSegmentKey()
        // The widget row is written together with its configuration, ads config and four font rows
        // in one DAO call, before the stories synced under the same widget id.
        database.getEventDao().insertWidgetWithConfig(
            widgetEntity(widget, segmentKey),
            configurationEntity(widget),
            widget.adsConfig,
            fonts(widget.widgetId, widget.configuration)
        )
        val mapper = StoryEntityMapper(segmentKey, widget.widgetId)
        // A missing story list becomes an empty one, so syncItems is still called for this widget
        // and segment rather than skipped.
        database.getStoryDao().syncItems(widget.widgetId, response.stories.orEmpty().map { mapper.map(it) }, segmentKey)
        // Written only when the response includes a base template; otherwise the stored one is
        // left as it was.
        response.widgetBaseTemplate?.let {
            database.getSegmentDao().insertWidgetBaseTemplate(
                WidgetBaseTemplateEntity(it.mode, it.baseWidgetJsUrl, it.baseTemplateLastHash)
            )
        }
    }

    /**
     * Fields are copied one to one, except tags, which hold the segment key, and additionalProps,
     * which is stored as a JSON array string.
     */
    private fun widgetEntity(widget: Widget, segmentKey: String) = WidgetEntity(
        id = widget.widgetId,
        accountId = widget.accountId,
        arrowStyle = widget.arrowStyle,
        autoplay = widget.autoplay,
        autoplayDelay = widget.autoplayDelay,
        backgroundColor = widget.backgroundColor,
        fontFamily = widget.fontFamily,
        itemEffect = widget.itemEffect,
        name = widget.name,
        openLinksInModal = widget.openLinksInModal,
        openLinksInModalDesktop = widget.openLinksInModalDesktop,
        planName = widget.planName,
        published = widget.published,
        showTitle = widget.showTitle,
        skipBookend = widget.skipBookend,
        tags = segmentKey,
        defaultDirection = widget.defaultDirection,
        type = widget.widgetType,
        experienceType = widget.experienceType,
        widgetTitle = widget.widgetTitle,
        updatedAt = widget.updatedAt,
        additionalProps = JSONArray(widget.additionalProps).toString(),
        gridColumnsCount = widget.gridColumnsCount,
    )

    /**
     * Alignments and positions become their codes; unknown values leave them unset.
     */
    private fun configurationEntity(widget: Widget): ConfigurationEntity {
        // With no configuration, every field below falls back: numbers to 0, itemTitleShow to
        // true, the other flags to false, and colours and labels to null. itemNewLabelPosition is
        // always stored unset.
        val config: RemoteConfiguration? = widget.configuration
        // As an example, item_text_align "Left" is at index 1 of center/left/right, so code gives
        // 2; a missing or unknown value gives null and then 1, the code of center. header_align
        // lists left/right/center, so its fallback 3 is also center.
        return ConfigurationEntity(
            widgetId = widget.widgetId,
            background = config?.background,
            itemImgHeight = config?.item_img_height ?: 0,
            itemImgWidth = config?.item_img_width ?: 0,
            itemRadius = config?.item_radius ?: 0,
            itemRadiusUnit = config?.item_radius_unit,
            itemFontSize = config?.item_font_size ?: 0,
            itemColor = config?.item_color,
            itemTextAlign = code(config?.item_text_align, listOf("center", "left", "right")) ?: 1,
            itemTitleShow = config?.item_title_show ?: true,
            itemBorderWidth = config?.item_border_width ?: 0,
            itemBorderColor = config?.item_border_color,
            itemBorderPadding = config?.item_border_padding ?: 0,
            itemOverlayColor = config?.item_overlay_color,
            itemOverlayOpacity = config?.item_overlay_opacity ?: 0,
            itemSeenOpacity = config?.item_seen_opacity ?: 0,
            itemSeenBorderColor = config?.item_seen_border_color,
            itemSeenBorderWidth = config?.item_seen_border_width ?: 0,
            itemMarkAsSeen = config?.item_mark_as_seen ?: false,
            itemLiveLabel = config?.item_live_label,
            itemLiveBackground = config?.item_live_background,
            itemLiveColor = config?.item_live_color,
            itemLiveLabelSize = config?.item_live_label_size ?: 0,
            itemLiveBorderWidth = config?.item_live_border_width ?: 0,
            itemLiveBorderColor = config?.item_live_border_color,
            itemLiveLabelPosition = code(config?.item_live_label_position, LabelPosition.entries.map { it.name }),
            itemNewLabelShow = config?.item_new_label_show ?: false,
            itemNewLabel = config?.item_new_label,
            itemNewBackground = config?.item_new_background,
            itemNewColor = config?.item_new_color,
            itemNewLabelPosition = null,
            itemNewLabelSize = config?.item_new_label_size ?: 0,
            borderRadius = config?.border_radius ?: 0,
            borderWidth = config?.border_width ?: 0,
            borderColor = config?.border_color,
            title = widget.widgetTitle,
            showTitle = widget.showTitle,
            titleSize = config?.title_size ?: 0,
            titleColor = config?.title_color,
            storyTextPosition = code(widget.textPosition, TitleAlign.entries.map { it.name }),
            verticalSpacing = config?.vertical_spacing ?: 0,
            horizontalSpacing = config?.horizontal_spacing ?: 0,
            itemsGap = config?.items_gap ?: 0,
            headerBorderSize = config?.header_border_size ?: 0,
            headerBorderColor = config?.header_border_color,
            headerAlign = code(config?.header_align, listOf("left", "right", "center")) ?: 3,
            modalBackground = config?.modal_background,
            modalBtnWidth = config?.modal_btn_width ?: 0,
            modalBtnHeight = config?.modal_btn_height ?: 0,
            modalBtnBackground = config?.modal_btn_background,
            modalBtnFill = config?.modal_btn_fill,
        )
    }

    /**
     * 1-based position of [value] among [names], ignoring case, or null when it is not one.
     */
    private fun code(value: String?, names: List<String>): Int? =
        names.indexOfFirst { it.equals(value, ignoreCase = true) }.takeIf { it >= 0 }?.plus(1)

    /**
     * Always four rows for the widget, one per font key. Each value is the font object's toString,
     * or null when the configuration or that font is absent.
     */
    private fun fonts(widgetId: Long, config: RemoteConfiguration?) = listOf(
        FontSetting(widgetId, "item_font_family", config?.itemFontFamily?.toString()),
        FontSetting(widgetId, "title_font", config?.titleFontFamily?.toString()),
        FontSetting(widgetId, "item_live_label_font", config?.item_live_label_font_family?.toString()),
        FontSetting(widgetId, "item_new_label_font", config?.item_new_label_font_family?.toString()),
    )
}
