/*
 * Reads and writes a widget's rows in four tables, `widgets`, `configurations`, `ads_config` and
 * `fonts`, using hand-written SQL and Room insertion adapters keyed by the widget id.
 * insertWidgetWithConfig replaces the ads and font rows as a whole inside one transaction.
 * getWidgetWithConfig also reads inside a transaction, so the widget, its configuration, ads
 * settings and fonts come from one state of the database. Text columns for positions and
 * alignments are mapped back to 1-based codes on read, and small Cursor helpers look up each
 * column by name.
 */
package dao

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query as queryCursor
import androidx.sqlite.db.SupportSQLiteStatement
import app.calbedex.sync.ConfigurationInsertAdapter
import app.calbedex.sync.WidgetInsertAdapter
import app.widget.entity.ConfigurationEntity
import app.widget.entity.FontSetting
import app.widget.entity.WidgetEntity
import app.widgets.WidgetWithConfig
import com.calbedex.android_sdk.db.StorifymeDatabase
import com.calbedex.android_sdk.network.model.AdsConfig
import config.LabelPosition
import config.TitleAlign
import converters.DateConverters
import display.AdProvider
import text.textAlignName
import title.titleAlignName

/**
 * Widgets with their configuration, ads settings and fonts. A widget is stored with the segment
 * key (tags) it was loaded for and read back only for that key.
 */
class Converters(private val db: StorifymeDatabase) {

    private val widgetInsertAdapter = WidgetInsertAdapter(DateConverters, db)

    private val configurationInsertAdapter = ConfigurationInsertAdapter(DateConverters, db)

    /**
     * Binds one ads settings row for the widget id in [first]. Booleans go in as 1 or 0 and the
     * provider as its enum name, which readAdsConfig reverses with valueOf.
     */
    private val adsConfigInsertAdapter = object : EntityInsertionAdapter<Pair<Long, AdsConfig>>(db) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `ads_config` (`widgetId`,`provider`,`startAdsAt`,`frequency`,`maxCount`," +
                "`enabled`,`adLabel`,`adLabelBackground`,`adLabelColor`,`allowAdSkip`,`minAutoAdvance`," +
                "`adLabelFontSize`,`adUnitPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: Pair<Long, AdsConfig>) {
            val config = entity.second
            statement.bindLong(1, entity.first)
            statement.bindString(2, config.provider.name)
            statement.bindLong(3, config.startAdsAt.toLong())
            statement.bindLong(4, config.frequency.toLong())
            statement.bindLong(5, config.maxCount.toLong())
            statement.bindLong(6, if (config.enabled) 1L else 0L)
            statement.bindString(7, config.adLabel)
            statement.bindString(8, config.adLabelBackground)
            statement.bindString(9, config.adLabelColor)
            statement.bindLong(10, if (config.allowAdSkip) 1L else 0L)
            statement.bindLong(11, config.minAutoAdvance.toLong())
            statement.bindLong(12, config.adLabelFontSize.toLong())
            statement.bindString(13, config.adUnitPath)
        }
    }

    private val fontInsertAdapter = object : EntityInsertionAdapter<FontSetting>(db) {
        override fun createQuery() = "INSERT OR REPLACE INTO `fonts` (`widgetId`,`key`,`value`) VALUES (?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: FontSetting) {
            statement.bindLong(1, entity.widgetId)
            statement.bindString(2, entity.key)
            val value = entity.value
            // A null value binds as SQL NULL, and readFonts gives it back as null.
            if (value == null) statement.bindNull(3) else statement.bindString(3, value)
        }
    }

    /**
     * Replaces everything stored for the widget in one transaction. Ads settings and fonts the new
     * load no longer has are removed.
     */
    suspend fun insertWidgetWithConfig(
        widget: WidgetEntity,
        configuration: ConfigurationEntity,
        adsConfig: AdsConfig?,
        fonts: List<FontSetting>
    ) {
        // Room runs the block on its transaction executor. runInTransaction rolls back the whole
        // replace if any step throws, so a failed write leaves the previously stored rows as they
        // were.
        CoroutinesRoom.execute(db, true) {
            db.runInTransaction {
                widgetInsertAdapter.insert(widget)
                configurationInsertAdapter.insert(configuration)
                // Deleting before the conditional insert is what removes old ads settings. With a
                // null [adsConfig] the widget ends with none; with one, the fresh row is all that
                // is stored.
                delete("DELETE FROM `ads_config` WHERE `widgetId` = ?", widget.id)
                if (adsConfig != null) {
                    adsConfigInsertAdapter.insert(widget.id to adsConfig)
                }
                // Fonts work the same way: an empty [fonts] list leaves the widget with no font
                // rows, and otherwise only the new list's rows remain.
                delete("DELETE FROM `fonts` WHERE `widgetId` = ?", widget.id)
                fontInsertAdapter.insert(fonts)
            }
        }
    }

    /**
     * Runs a DELETE with the widget id bound to its single placeholder. use closes the compiled
     * statement even when the update throws, and the count of deleted rows is ignored.
     */
    private fun delete(sql: String, widgetId: Long) {
        db.compileStatement(sql).use { statement ->
            statement.bindLong(1, widgetId)
            statement.executeUpdateDelete()
        }
    }

    /**
     * The widget stored for the segment key and account, or null when it was never loaded.
     */
    suspend fun getWidgetWithConfig(widgetId: Long, segmentKey: String, appId: String): WidgetWithConfig? =
        CoroutinesRoom.execute(db, true) {
            // The reads share one transaction, so they cannot see a concurrent
            // insertWidgetWithConfig half done.
            db.runInTransaction<WidgetWithConfig?> {
                // Only this query filters by segment key and account. A widget stored for other
                // tags or another account reads as missing: id 7 saved with tags "a" gives null
                // when asked for with "b".
                val widget = queryFirst(
                    "SELECT * FROM `widgets` WHERE `id` = ? AND `tags` = ? AND `accountId` = ?",
                    widgetId, segmentKey, appId
                ) { readWidget(it) }
                // The configuration is matched by widget id alone.
                val configuration = queryFirst(
                    "SELECT * FROM `configurations` WHERE `widgetId` = ?", widgetId
                ) { readConfiguration(it) }
                // The widget and configuration rows are both required. Ads settings and fonts are
                // optional and come back as null and an empty list when absent.
                if (widget == null || configuration == null) {
                    null
                } else {
                    WidgetWithConfig(widget, configuration, readAdsConfig(widgetId), readFonts(widgetId))
                }
            }
        }

    /**
     * The ads settings stored with the widget, or null when it has none.
     */
    suspend fun getAdsConfig(widgetId: Long): AdsConfig? =
        CoroutinesRoom.execute(db, false) { readAdsConfig(widgetId) }

    /**
     * Reads the first ads row of the widget. A null in provider, adLabel, adLabelBackground,
     * adLabelColor or adUnitPath throws, as does a provider name that AdProvider.valueOf does not
     * accept.
     */
    private fun readAdsConfig(widgetId: Long): AdsConfig? =
        queryFirst("SELECT * FROM `ads_config` WHERE `widgetId` = ?", widgetId) { cursor ->
            AdsConfig(
                provider = AdProvider.valueOf(cursor.string("provider")!!),
                startAdsAt = cursor.int("startAdsAt"),
                frequency = cursor.int("frequency"),
                maxCount = cursor.int("maxCount"),
                enabled = cursor.int("enabled") != 0,
                adLabel = cursor.string("adLabel")!!,
                adLabelBackground = cursor.string("adLabelBackground")!!,
                adLabelColor = cursor.string("adLabelColor")!!,
                allowAdSkip = cursor.int("allowAdSkip") != 0,
                minAutoAdvance = cursor.int("minAutoAdvance"),
                adLabelFontSize = cursor.int("adLabelFontSize"),
                adUnitPath = cursor.string("adUnitPath")!!,
            )
        }

    /**
     * Builds every font row of the widget, taking the widget id from the argument rather than the
     * stored column.
     */
    private fun readFonts(widgetId: Long): List<FontSetting> =
        query("SELECT * FROM `fonts` WHERE `widgetId` = ?", widgetId) { cursor ->
            FontSetting(widgetId, cursor.string("key")!!, cursor.string("value"))
        }

    /**
     * Maps a `widgets` row. experienceType text becomes 1 for STORY, 2 for SHORTS and 0 for
     * anything else or null. A null updatedAt or gridColumnsCount stays null.
     */
    private fun readWidget(cursor: Cursor) = WidgetEntity(
        id = cursor.long("id"),
        accountId = cursor.string("accountId"),
        arrowStyle = cursor.string("arrowStyle"),
        autoplay = cursor.int("autoplay") != 0,
        autoplayDelay = cursor.int("autoplayDelay"),
        backgroundColor = cursor.string("backgroundColor"),
        fontFamily = cursor.string("fontFamily"),
        itemEffect = cursor.string("itemEffect"),
        name = cursor.string("name")!!,
        openLinksInModal = cursor.int("openLinksInModal") != 0,
        openLinksInModalDesktop = cursor.int("openLinksInModalDesktop") != 0,
        planName = cursor.string("planName"),
        published = cursor.int("published") != 0,
        showTitle = cursor.int("showTitle") != 0,
        skipBookend = cursor.int("skipBookend") != 0,
        tags = cursor.string("tags")!!,
        defaultDirection = cursor.string("defaultDirection"),
        // stored as 0 for a carousel and 1 for any other type
        type = if (cursor.int("type") == 0) 1 else 2,
        experienceType = when (cursor.string("experienceType")) {
            "STORY" -> 1
            "SHORTS" -> 2
            else -> 0
        },
        widgetTitle = cursor.string("widgetTitle"),
        updatedAt = DateConverters.fromTimestamp(cursor.longOrNull("updatedAt")),
        additionalProps = cursor.string("additionalProps"),
        gridColumnsCount = cursor.longOrNull("gridColumnsCount")?.toInt(),
    )

    /**
     * Maps a `configurations` row. Alignment texts become the first code in 1..3 whose name
     * matches the stored text. Label and title positions become ordinal + 1: "bottom" is
     * upper-cased to BOTTOM and gives 2. A text that matches nothing throws, while a null position
     * stays null.
     */
    private fun readConfiguration(cursor: Cursor) = ConfigurationEntity(
        widgetId = cursor.long("widgetId"),
        background = cursor.string("background"),
        itemImgHeight = cursor.int("itemImgHeight"),
        itemImgWidth = cursor.int("itemImgWidth"),
        itemRadius = cursor.int("itemRadius"),
        itemRadiusUnit = cursor.string("itemRadiusUnit"),
        itemFontSize = cursor.int("itemFontSize"),
        itemColor = cursor.string("itemColor"),
        itemTextAlign = (1..3).first { textAlignName(it) == cursor.string("itemTextAlign") },
        itemTitleShow = cursor.int("itemTitleShow") != 0,
        itemBorderWidth = cursor.int("itemBorderWidth"),
        itemBorderColor = cursor.string("itemBorderColor"),
        itemBorderPadding = cursor.int("itemBorderPadding"),
        itemOverlayColor = cursor.string("itemOverlayColor"),
        itemOverlayOpacity = cursor.int("itemOverlayOpacity"),
        itemSeenOpacity = cursor.int("itemSeenOpacity"),
        itemSeenBorderColor = cursor.string("itemSeenBorderColor"),
        itemSeenBorderWidth = cursor.int("itemSeenBorderWidth"),
        itemMarkAsSeen = cursor.int("itemMarkAsSeen") != 0,
        itemLiveLabel = cursor.string("itemLiveLabel"),
        itemLiveBackground = cursor.string("itemLiveBackground"),
        itemLiveColor = cursor.string("itemLiveColor"),
        itemLiveLabelSize = cursor.int("itemLiveLabelSize"),
        itemLiveBorderWidth = cursor.int("itemLiveBorderWidth"),
        itemLiveBorderColor = cursor.string("itemLiveBorderColor"),
        itemLiveLabelPosition = cursor.string("itemLiveLabelPosition")
            ?.let { LabelPosition.valueOf(it.uppercase()).ordinal + 1 },
        itemNewLabelShow = cursor.int("itemNewLabelShow") != 0,
        itemNewLabel = cursor.string("itemNewLabel"),
        itemNewBackground = cursor.string("itemNewBackground"),
        itemNewColor = cursor.string("itemNewColor"),
        itemNewLabelPosition = cursor.string("itemNewLabelPosition")
            ?.let { LabelPosition.valueOf(it.uppercase()).ordinal + 1 },
        itemNewLabelSize = cursor.int("itemNewLabelSize"),
        borderRadius = cursor.int("borderRadius"),
        borderWidth = cursor.int("borderWidth"),
        borderColor = cursor.string("borderColor"),
        title = cursor.string("title"),
        showTitle = cursor.int("showTitle") != 0,
        titleSize = cursor.int("titleSize"),
        titleColor = cursor.string("titleColor"),
        storyTextPosition = cursor.string("storyTextPosition")
            ?.let { TitleAlign.valueOf(it.uppercase()).ordinal + 1 },
        verticalSpacing = cursor.int("verticalSpacing"),
        horizontalSpacing = cursor.int("horizontalSpacing"),
        itemsGap = cursor.int("itemsGap"),
        headerBorderSize = cursor.int("headerBorderSize"),
        headerBorderColor = cursor.string("headerBorderColor"),
        headerAlign = (1..3).first { titleAlignName(it) == cursor.string("headerAlign") },
        modalBackground = cursor.string("modalBackground"),
        modalBtnWidth = cursor.int("modalBtnWidth"),
        modalBtnHeight = cursor.int("modalBtnHeight"),
        modalBtnBackground = cursor.string("modalBtnBackground"),
        modalBtnFill = cursor.string("modalBtnFill"),
    )

    /**
     * Runs a read on the calling thread and maps every row with [read]. Arguments bind in order
     * from index 1: a Long binds as an integer and anything else as its toString, so (7L, "a",
     * "x") binds 7, 'a' and 'x'.
     */
    private fun <T> query(sql: String, vararg args: Any, read: (Cursor) -> T): List<T> {
        // Takes a pooled query with room for one bind per argument; it is handed back in the
        // finally block.
        val statement = RoomSQLiteQuery.acquire(sql, args.size)
        args.forEachIndexed { index, arg ->
            when (arg) {
                is Long -> statement.bindLong(index + 1, arg)
                else -> statement.bindString(index + 1, arg.toString())
            }
        }
        // Asks for no cursor copy and passes no cancellation signal.
        val cursor = queryCursor(db, statement, false, null)
        try {
            // Sized to the row count up front; no rows gives an empty list.
            val result = ArrayList<T>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(read(cursor))
            }
            return result
        } finally {
            // The cursor is closed before its query goes back to the pool, both on success and
            // when [read] throws.
            cursor.close()
            statement.release()
        }
    }

    /**
     * Maps all matching rows and keeps the first, or null when none match. Without an ORDER BY,
     * "first" is whatever row SQLite returns first.
     */
    private fun <T> queryFirst(sql: String, vararg args: Any, read: (Cursor) -> T): T? =
        query(sql, *args, read = read).firstOrNull()

    /**
     * Looks up the column by name, throws on a missing column, and turns SQL NULL into null.
     */
    private fun Cursor.string(column: String): String? {
        val index = getColumnIndexOrThrow(this, column)
        return if (isNull(index)) null else getString(index)
    }

    /**
     * Unlike string and longOrNull, this does no NULL check, so the result is whatever the
     * cursor's getInt returns.
     */
    private fun Cursor.int(column: String): Int =
        getInt(getColumnIndexOrThrow(this, column))

    private fun Cursor.long(column: String): Long =
        getLong(getColumnIndexOrThrow(this, column))

    /**
     * Nullable variant, used for updatedAt and gridColumnsCount.
     */
    private fun Cursor.longOrNull(column: String): Long? {
        val index = getColumnIndexOrThrow(this, column)
        return if (isNull(index)) null else getLong(index)
    }
}
