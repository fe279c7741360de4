/*
 * Turns a ConfigurationEntity into one row of the configurations table for Room. Room's
 * EntityInsertionAdapter prepares the SQL from createQuery and calls bind for each entity it
 * inserts, so the column order in the query and the 1-based indices in bind must match. Nullable
 * strings become SQL NULL and booleans become 1 or 0. Integers are widened to Long, and alignment
 * and position values are stored as names.
 */
package app.calbedex.sync

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import com.calbedex.android_sdk.db.StorifymeDatabase
import app.widget.entity.ConfigurationEntity
import config.labelPositionName
import config.textPositionName
import converters.DateConverters
import text.textAlignName
import title.titleAlignName

/**
 * The database is passed only to the base class, which uses it to prepare the insert statement.
 */
class ConfigurationInsertAdapter(
  val converters: DateConverters,
  database: StorifymeDatabase)
    : EntityInsertionAdapter<ConfigurationEntity>(database) {

  /**
   * With INSERT OR REPLACE, SQLite deletes any row that conflicts on a unique or primary key and
   * writes the new one, so storing a configuration again overwrites it instead of failing. The
   * query has 51 columns and 51 placeholders, so a new column needs a placeholder here and a bind
   * call at the matching index.
   */
  public override fun createQuery() = """
      |INSERT OR REPLACE INTO `configurations`
      |   (`widgetId`,`background`,`itemImgHeight`,
      |   `itemImgWidth`,`itemRadius`,`itemRadiusUnit`,`itemFontSize`,
      |   `itemColor`,`itemTextAlign`,`itemTitleShow`,`itemBorderWidth`,
      |   `itemBorderColor`,`itemBorderPadding`,`itemOverlayColor`,
      |   `itemOverlayOpacity`,`itemSeenOpacity`,`itemSeenBorderColor`, 
      |   `itemSeenBorderWidth`,`itemMarkAsSeen`,`itemLiveLabel`,
      |   `itemLiveBackground`,`itemLiveColor`,`itemLiveLabelSize`,
      |   `itemLiveBorderWidth`,`itemLiveBorderColor`,`itemLiveLabelPosition`,
      |   `itemNewLabelShow`,`itemNewLabel`,`itemNewBackground`,`itemNewColor`,
      |   `itemNewLabelPosition`,`itemNewLabelSize`,`borderRadius`,`borderWidth`,
      |   `borderColor`,`title`,`showTitle`,`titleSize`,`titleColor`,
      |   `storyTextPosition`,`verticalSpacing`,`horizontalSpacing`,`itemsGap`,
      |   `headerBorderSize`,`headerBorderColor`,`headerAlign`,`modalBackground`,
      |   `modalBtnWidth`,`modalBtnHeight`,`modalBtnBackground`,`modalBtnFill`)
      |   VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,
      |   ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)
      """.trimMargin()

  /**
   * Binds values to all 51 placeholders in the query's column order. A value bound at the wrong
   * index goes silently into another column, because SQLite accepts any value type in any column.
   */
  public override fun bind(statement: SupportSQLiteStatement,
      entity: ConfigurationEntity) {
    // widgetId is bound unchanged as a Long and is never NULL.
    statement.bindLong(1, entity.widgetId)
    // Each nullable string is copied into a local so Kotlin can smart-cast it for bindString. A
    // null becomes SQL NULL, not an empty string.
    val background = entity.background
    if (background == null) {
      statement.bindNull(2)
    } else {
      statement.bindString(2, background)
    }
    // Int sizes are widened with toLong because SupportSQLiteStatement binds integers only as
    // Long; an itemImgHeight of 120 is stored as the integer 120.
    statement.bindLong(3, entity.itemImgHeight.toLong())
    statement.bindLong(4, entity.itemImgWidth.toLong())
    statement.bindLong(5, entity.itemRadius.toLong())
    val itemRadiusUnit = entity.itemRadiusUnit
    if (itemRadiusUnit == null) {
      statement.bindNull(6)
    } else {
      statement.bindString(6, itemRadiusUnit)
    }
    statement.bindLong(7, entity.itemFontSize.toLong())
    val itemColor = entity.itemColor
    if (itemColor == null) {
      statement.bindNull(8)
    } else {
      statement.bindString(8, itemColor)
    }
    // itemTextAlign is non-null and is stored exactly as textAlignName returns it, without the
    // lowercasing applied to the position columns.
    statement.bindString(9, textAlignName(entity.itemTextAlign))
    // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false;
    // itemMarkAsSeen, itemNewLabelShow and showTitle are stored the same way.
    statement.bindLong(10, if (entity.itemTitleShow) 1L else 0L)
    statement.bindLong(11, entity.itemBorderWidth.toLong())
    val itemBorderColor = entity.itemBorderColor
    if (itemBorderColor == null) {
      statement.bindNull(12)
    } else {
      statement.bindString(12, itemBorderColor)
    }
    statement.bindLong(13, entity.itemBorderPadding.toLong())
    val itemOverlayColor = entity.itemOverlayColor
    if (itemOverlayColor == null) {
      statement.bindNull(14)
    } else {
      statement.bindString(14, itemOverlayColor)
    }
    statement.bindLong(15, entity.itemOverlayOpacity.toLong())
    statement.bindLong(16, entity.itemSeenOpacity.toLong())
    val itemSeenBorderColor = entity.itemSeenBorderColor
    if (itemSeenBorderColor == null) {
      statement.bindNull(17)
    } else {
      statement.bindString(17, itemSeenBorderColor)
    }
    statement.bindLong(18, entity.itemSeenBorderWidth.toLong())
    statement.bindLong(19, if (entity.itemMarkAsSeen) 1L else 0L)
    val itemLiveLabel = entity.itemLiveLabel
    if (itemLiveLabel == null) {
      statement.bindNull(20)
    } else {
      statement.bindString(20, itemLiveLabel)
    }
    val itemLiveBackground = entity.itemLiveBackground
    if (itemLiveBackground == null) {
      statement.bindNull(21)
    } else {
      statement.bindString(21, itemLiveBackground)
    }
    val itemLiveColor = entity.itemLiveColor
    if (itemLiveColor == null) {
      statement.bindNull(22)
    } else {
      statement.bindString(22, itemLiveColor)
    }
    statement.bindLong(23, entity.itemLiveLabelSize.toLong())
    statement.bindLong(24, entity.itemLiveBorderWidth.toLong())
    val itemLiveBorderColor = entity.itemLiveBorderColor
    if (itemLiveBorderColor == null) {
      statement.bindNull(25)
    } else {
      statement.bindString(25, itemLiveBorderColor)
    }
    val itemLiveLabelPosition = entity.itemLiveLabelPosition
    // A null position stays null and is bound as NULL. Any other value is turned into a name by
    // labelPositionName and lowercased, so a returned name TOP is stored as top.
    val itemLiveLabelPositionName = when (itemLiveLabelPosition) {
      null -> null
      else -> labelPositionName(itemLiveLabelPosition).lowercase()
    }
    if (itemLiveLabelPositionName == null) {
      statement.bindNull(26)
    } else {
      statement.bindString(26, itemLiveLabelPositionName)
    }
    statement.bindLong(27, if (entity.itemNewLabelShow) 1L else 0L)
    val itemNewLabel = entity.itemNewLabel
    if (itemNewLabel == null) {
      statement.bindNull(28)
    } else {
      statement.bindString(28, itemNewLabel)
    }
    val itemNewBackground = entity.itemNewBackground
    if (itemNewBackground == null) {
      statement.bindNull(29)
    } else {
      statement.bindString(29, itemNewBackground)
    }
    val itemNewColor = entity.itemNewColor
    if (itemNewColor == null) {
      statement.bindNull(30)
    } else {
      statement.bindString(30, itemNewColor)
    }
    val itemNewLabelPosition = entity.itemNewLabelPosition
    // Uses the same null-or-lowercased-name conversion as the live label position, bound to
    // placeholder 31.
    val itemNewLabelPositionName = when (itemNewLabelPosition) {
      null -> null
      else -> labelPositionName(itemNewLabelPosition).lowercase()
    }
    if (itemNewLabelPositionName == null) {
      statement.bindNull(31)
    } else {
      statement.bindString(31, itemNewLabelPositionName)
    }
    statement.bindLong(32, entity.itemNewLabelSize.toLong())
    statement.bindLong(33, entity.borderRadius.toLong())
    statement.bindLong(34, entity.borderWidth.toLong())
    val borderColor = entity.borderColor
    if (borderColor == null) {
      statement.bindNull(35)
    } else {
      statement.bindString(35, borderColor)
    }
    val title = entity.title
    if (title == null) {
      statement.bindNull(36)
    } else {
      statement.bindString(36, title)
    }
    statement.bindLong(37, if (entity.showTitle) 1L else 0L)
    statement.bindLong(38, entity.titleSize.toLong())
    val titleColor = entity.titleColor
    if (titleColor == null) {
      statement.bindNull(39)
    } else {
      statement.bindString(39, titleColor)
    }
    // storyTextPosition is handled the same way through textPositionName: NULL when absent,
    // otherwise the lowercased name.
    val storyTextPosition = entity.storyTextPosition
    if (storyTextPosition == null) {
      statement.bindNull(40)
    } else {
      statement.bindString(40, textPositionName(storyTextPosition).lowercase())
    }
    statement.bindLong(41, entity.verticalSpacing.toLong())
    statement.bindLong(42, entity.horizontalSpacing.toLong())
    statement.bindLong(43, entity.itemsGap.toLong())
    statement.bindLong(44, entity.headerBorderSize.toLong())
    val headerBorderColor = entity.headerBorderColor
    if (headerBorderColor == null) {
      statement.bindNull(45)
    } else {
      statement.bindString(45, headerBorderColor)
    }
    // headerAlign is non-null and, like itemTextAlign, keeps the case returned by titleAlignName.
    statement.bindString(46, titleAlignName(entity.headerAlign))
    val modalBackground = entity.modalBackground
    if (modalBackground == null) {
      statement.bindNull(47)
    } else {
      statement.bindString(47, modalBackground)
    }
    statement.bindLong(48, entity.modalBtnWidth.toLong())
    statement.bindLong(49, entity.modalBtnHeight.toLong())
    val modalBtnBackground = entity.modalBtnBackground
    if (modalBtnBackground == null) {
      statement.bindNull(50)
    } else {
      statement.bindString(50, modalBtnBackground)
    }
    // modalBtnFill is the 51st and last placeholder, matching the final column of the query.
    val modalBtnFill = entity.modalBtnFill
    if (modalBtnFill == null) {
      statement.bindNull(51)
    } else {
      statement.bindString(51, modalBtnFill)
    }
  }
}
