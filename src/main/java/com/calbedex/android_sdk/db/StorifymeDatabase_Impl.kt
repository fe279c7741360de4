/*
 * Room database holding nine tables: stories, the seen and presentation records per story, widgets
 * and their configurations, ad settings and ads, fonts, and widget base templates.
 * `createOpenHelper` builds the schema on first open through `RoomOpenHelper`, which checks
 * `IDENTITY_HASH` against the hash stored in `room_master_table`. The same `TABLES` list drives
 * dropping, clearing and invalidation tracking, so a table that is added must appear both there
 * and in `createAllTables`. Each DAO is created lazily from this database object.
 */
package com.calbedex.android_sdk.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.calbedex.sync.StoryDao
import app.calbedex.sync.WidgetBaseTemplateDao
import dao.AdDao
import dao.Converters

class StorifymeDatabase_Impl : StorifymeDatabase() {
  /**
   * Each DAO is built once on first access and shared for the life of this database object.
   */
  private val _adDao: AdDao by lazy { AdDao(this) }

  private val _storyDao: StoryDao by lazy { StoryDao(this) }

  private val _segmentDao: WidgetBaseTemplateDao by lazy { WidgetBaseTemplateDao(this) }

  private val _eventDao: Converters by lazy { Converters(this) }

  /**
   * Room calls this to get the helper that opens the file. `RoomOpenHelper` decides whether to
   * create the tables, migrate them, or drop them.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // `seen` and `presentation` below are keyed by `storyId`, so each story holds at most one
        // row in each of them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `stories` (`id` INTEGER NOT NULL, `widgetId` INTEGER NOT NULL, `internalTags` TEXT NOT NULL, `tags` TEXT NOT NULL, `handle` TEXT, `name` TEXT, `url` TEXT, `live` INTEGER, `originalPoster` TEXT, `resizedPoster` TEXT, `thumbnail` TEXT, `posterPortrait` TEXT, `posterLandscape` TEXT, `posterSquare` TEXT, `content` TEXT, `deeplink` TEXT, `published` INTEGER, `publishedAt` INTEGER, `updatedAt` INTEGER, `storyType` TEXT, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `seen` (`storyId` INTEGER NOT NULL, `seenAt` INTEGER, PRIMARY KEY(`storyId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `presentation` (`storyId` INTEGER NOT NULL, `presentationDate` INTEGER, PRIMARY KEY(`storyId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `widget_base_template` (`id` INTEGER NOT NULL, `mode` TEXT NOT NULL, `baseWidgetJsUrl` TEXT NOT NULL, `baseTemplateLastHash` TEXT NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `widgets` (`id` INTEGER NOT NULL, `accountId` TEXT, `arrowStyle` TEXT, `autoplay` INTEGER NOT NULL, `autoplayDelay` INTEGER NOT NULL, `backgroundColor` TEXT, `fontFamily` TEXT, `itemEffect` TEXT, `name` TEXT NOT NULL, `openLinksInModal` INTEGER NOT NULL, `openLinksInModalDesktop` INTEGER NOT NULL, `planName` TEXT, `published` INTEGER NOT NULL, `showTitle` INTEGER NOT NULL, `skipBookend` INTEGER NOT NULL, `tags` TEXT NOT NULL, `defaultDirection` TEXT, `type` INTEGER NOT NULL, `experienceType` TEXT, `widgetTitle` TEXT, `updatedAt` INTEGER, `additionalProps` TEXT, `gridColumnsCount` INTEGER, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `configurations` (`widgetId` INTEGER NOT NULL, `background` TEXT, `itemImgHeight` INTEGER NOT NULL, `itemImgWidth` INTEGER NOT NULL, `itemRadius` INTEGER NOT NULL, `itemRadiusUnit` TEXT, `itemFontSize` INTEGER NOT NULL, `itemColor` TEXT, `itemTextAlign` TEXT NOT NULL, `itemTitleShow` INTEGER NOT NULL, `itemBorderWidth` INTEGER NOT NULL, `itemBorderColor` TEXT, `itemBorderPadding` INTEGER NOT NULL, `itemOverlayColor` TEXT, `itemOverlayOpacity` INTEGER NOT NULL, `itemSeenOpacity` INTEGER NOT NULL, `itemSeenBorderColor` TEXT, `itemSeenBorderWidth` INTEGER NOT NULL, `itemMarkAsSeen` INTEGER NOT NULL, `itemLiveLabel` TEXT, `itemLiveBackground` TEXT, `itemLiveColor` TEXT, `itemLiveLabelSize` INTEGER NOT NULL, `itemLiveBorderWidth` INTEGER NOT NULL, `itemLiveBorderColor` TEXT, `itemLiveLabelPosition` TEXT, `itemNewLabelShow` INTEGER NOT NULL, `itemNewLabel` TEXT, `itemNewBackground` TEXT, `itemNewColor` TEXT, `itemNewLabelPosition` TEXT, `itemNewLabelSize` INTEGER NOT NULL, `borderRadius` INTEGER NOT NULL, `borderWidth` INTEGER NOT NULL, `borderColor` TEXT, `title` TEXT, `showTitle` INTEGER NOT NULL, `titleSize` INTEGER NOT NULL, `titleColor` TEXT, `storyTextPosition` TEXT, `verticalSpacing` INTEGER NOT NULL, `horizontalSpacing` INTEGER NOT NULL, `itemsGap` INTEGER NOT NULL, `headerBorderSize` INTEGER NOT NULL, `headerBorderColor` TEXT, `headerAlign` TEXT NOT NULL, `modalBackground` TEXT, `modalBtnWidth` INTEGER NOT NULL, `modalBtnHeight` INTEGER NOT NULL, `modalBtnBackground` TEXT, `modalBtnFill` TEXT, PRIMARY KEY(`widgetId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `ads_config` (`widgetId` INTEGER NOT NULL, `provider` TEXT NOT NULL, `startAdsAt` INTEGER NOT NULL, `frequency` INTEGER NOT NULL, `maxCount` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `adLabel` TEXT NOT NULL, `adLabelBackground` TEXT NOT NULL, `adLabelColor` TEXT NOT NULL, `allowAdSkip` INTEGER NOT NULL, `minAutoAdvance` INTEGER NOT NULL, `adLabelFontSize` INTEGER NOT NULL, `adUnitPath` TEXT NOT NULL, PRIMARY KEY(`widgetId`))")
        // The composite key allows one value per font key per widget. Saving the same widget and
        // key again conflicts with the existing row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `fonts` (`widgetId` INTEGER NOT NULL, `key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`widgetId`, `key`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `ads` (`id` INTEGER NOT NULL, `html` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Room's own bookkeeping table. It is not in `TABLES`, so dropping or clearing tables
        // never touches it.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // This hash must equal the identity hash passed to RoomOpenHelper below, or opening the
        // database fails validation.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
      }

      // Drops every table in `TABLES` and then tells each registered callback that a destructive
      // migration happened.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        for (table in TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `$table`")
        }
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      // `mDatabase` is set and the invalidation tracker started before the user callbacks run, so
      // those callbacks see a database that is ready to track writes.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }
    }, IDENTITY_HASH)
    // The file name and the open callback come from the configuration Room passed in.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // The two empty maps mean no shadow tables and no views. The tracker watches each table in
    // `TABLES` by name, which is what re-runs observing queries after writes.
    return InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, MutableSet<String>>(0), *TABLES)
  }

  /**
   * Deletes the rows but keeps the tables, all inside one transaction, so either all nine tables
   * are emptied or none are.
   */
  public override fun clearAllTables() {
    val _db: SupportSQLiteDatabase = openHelper.writableDatabase
    try {
      beginTransaction()
      for (table in TABLES) {
        _db.execSQL("DELETE FROM `$table`")
      }
      setTransactionSuccessful()
    } finally {
      endTransaction()
    }
  }

  /**
   * Each getter returns the lazily built DAO, so repeated calls share one instance.
   */
  public override fun getAdDao(): AdDao = _adDao

  public override fun getStoryDao(): StoryDao = _storyDao

  public override fun getSegmentDao(): WidgetBaseTemplateDao = _segmentDao

  public override fun getEventDao(): Converters = _eventDao

  private companion object {
    /**
     * Written into `room_master_table` on create and handed to `RoomOpenHelper`. Both uses must
     * see the same value, or validation fails when the database is opened.
     */
    const val IDENTITY_HASH = "c3a1f0d27b5e4e8f9a6d1b2c7e0f4a93"

    /**
     * The order here is the order in which tables are dropped and cleared.
     */
    val TABLES = arrayOf("stories", "seen", "presentation", "widget_base_template", "widgets",
        "configurations", "ads_config", "fonts", "ads")
  }
}
