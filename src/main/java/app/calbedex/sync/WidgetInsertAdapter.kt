/*
 * Turns a WidgetEntity into one row of the widgets table for Room, which runs the query from
 * createQuery and calls bind once per entity. The 23 columns and the 1-based bind indices must
 * stay in the same order. Nullable strings and the grid column count become NULL when absent, and
 * booleans become 1 or 0. The type is stored as a 0/1 code, the experience type as a checked name,
 * and updatedAt as a timestamp from DateConverters.
 */
package app.calbedex.sync

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import com.calbedex.android_sdk.db.StorifymeDatabase
import app.account.WidgetType
import converters.DateConverters
import experience.ExperienceType
import app.widget.entity.WidgetEntity

class WidgetInsertAdapter(
  val converters: DateConverters,
  database: StorifymeDatabase)
    : EntityInsertionAdapter<WidgetEntity>(database) {

  /**
   * A row that conflicts on a unique or primary key is replaced, so inserting the same widget
   * again overwrites it.
   */
  public override fun createQuery() = """
      |INSERT OR REPLACE INTO `widgets`
      |(`id`,`accountId`,`arrowStyle`,`autoplay`,`autoplayDelay`,`backgroundColor`,
      |`fontFamily`,`itemEffect`,`name`,`openLinksInModal`,`openLinksInModalDesktop`,
      |`planName`,`published`,`showTitle`,`skipBookend`,`tags`,`defaultDirection`,
      |`type`,`experienceType`,`widgetTitle`,`updatedAt`,`additionalProps`,
      |`gridColumnsCount`)
      |VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)
      """.trimMargin()

  public override fun bind(statement: SupportSQLiteStatement, entity: WidgetEntity) {
    statement.bindLong(1, entity.id)
    val accountId = entity.accountId
    if (accountId == null) {
      statement.bindNull(2)
    } else {
      statement.bindString(2, accountId)
    }
    val arrowStyle = entity.arrowStyle
    if (arrowStyle == null) {
      statement.bindNull(3)
    } else {
      statement.bindString(3, arrowStyle)
    }
    statement.bindLong(4, if (entity.autoplay) 1L else 0L)
    statement.bindLong(5, entity.autoplayDelay.toLong())
    val backgroundColor = entity.backgroundColor
    if (backgroundColor == null) {
      statement.bindNull(6)
    } else {
      statement.bindString(6, backgroundColor)
    }
    val fontFamily = entity.fontFamily
    if (fontFamily == null) {
      statement.bindNull(7)
    } else {
      statement.bindString(7, fontFamily)
    }
    val itemEffect = entity.itemEffect
    if (itemEffect == null) {
      statement.bindNull(8)
    } else {
      statement.bindString(8, itemEffect)
    }
    val name = entity.name
    if (name == null) {
      statement.bindNull(9)
    } else {
      statement.bindString(9, name)
    }
    statement.bindLong(10, if (entity.openLinksInModal) 1L else 0L)
    statement.bindLong(11, if (entity.openLinksInModalDesktop) 1L else 0L)
    val planName = entity.planName
    if (planName == null) {
      statement.bindNull(12)
    } else {
      statement.bindString(12, planName)
    }
    statement.bindLong(13, if (entity.published) 1L else 0L)
    statement.bindLong(14, if (entity.showTitle) 1L else 0L)
    statement.bindLong(15, if (entity.skipBookend) 1L else 0L)
    val tags = entity.tags
    if (tags == null) {
      statement.bindNull(16)
    } else {
      statement.bindString(16, tags)
    }
    val defaultDirection = entity.defaultDirection
    if (defaultDirection == null) {
      statement.bindNull(17)
    } else {
      statement.bindString(17, defaultDirection)
    }
    // Carousel widgets are stored as 0, every other type as 1.
    statement.bindLong(18,
        ((if (WidgetType.describe(entity.type) == "CAROUSEL") 0 else 1)).toLong())
    val experienceType = entity.experienceType
    // An experienceType of 0 is stored as NULL. Any other value must be described as STORY or
    // SHORTS and is stored under that name. Any other description makes bind throw
    // IllegalArgumentException, so this entity is not inserted.
    if (experienceType == 0) {
      statement.bindNull(19)
    } else {
      statement.bindString(19,
          when (ExperienceType.describe(experienceType)) {
            "STORY" -> "STORY"
            "SHORTS" -> "SHORTS"
            else -> throw IllegalArgumentException(
                "Can't convert enum to string, unknown enum value: $experienceType")
          })
    }
    val widgetTitle = entity.widgetTitle
    if (widgetTitle == null) {
      statement.bindNull(20)
    } else {
      statement.bindString(20, widgetTitle)
    }
    // The Date goes through DateConverters.dateToTimestamp, and a null result is bound as NULL
    // instead of a number.
    val updatedAt = DateConverters.dateToTimestamp(entity.updatedAt)
    if (updatedAt == null) {
      statement.bindNull(21)
    } else {
      statement.bindLong(21, updatedAt)
    }
    val additionalProps = entity.additionalProps
    if (additionalProps == null) {
      statement.bindNull(22)
    } else {
      statement.bindString(22, additionalProps)
    }
    // gridColumnsCount is the only nullable number here, so an unset count is stored as NULL
    // rather than 0.
    val gridColumnsCount = entity.gridColumnsCount
    if (gridColumnsCount == null) {
      statement.bindNull(23)
    } else {
      statement.bindLong(23, gridColumnsCount.toLong())
    }
  }
}
