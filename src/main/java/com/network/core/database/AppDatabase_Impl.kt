/*
 * Implements the abstract cart database on Room. It builds the SQLite open helper with create,
 * drop, open and schema-check hooks for the single CartProduct table, registers that table with
 * the invalidation tracker, and hands out one lazily built CartRepositoryImpl. During setup,
 * createOpenHelper and createInvalidationTracker are called. onOpen then stores the database
 * handle and starts the tracker before user callbacks run. clearAllTables empties the table inside
 * a transaction and then compacts the file.
 */
package com.network.core.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import cart.CartRepository
import cart.CartRepositoryImpl

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class AppDatabase_Impl : AppDatabase() {
  /**
   * The repository is created on first access and reused afterwards, and it receives this database
   * so its queries go through the same helper.
   */
  @get:JvmName("cartProductDaoLazy")
  private val cartProductDao: CartRepository by lazy {
    CartRepositoryImpl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Delegate version 1 is the schema version. The first hash string after the delegate matches
    // the value written into room_master_table on creation.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // variant is the primary key, so a second row with the same variant conflicts, and every
        // column is NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CartProduct` (`variant` TEXT NOT NULL, `totalInventory` INTEGER NOT NULL, `inCartCount` INTEGER NOT NULL, `handle` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `sellingPrice` REAL NOT NULL, `currency` TEXT NOT NULL, PRIMARY KEY(`variant`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5ff55aacd1b9c90cb27a938c7a3e661b')")
      }

      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `CartProduct`")
        // mCallbacks is nullable when no callbacks were registered, hence the check before each
        // one is told of a destructive migration.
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

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // Storing the handle and initialising the invalidation tracker first lets the user onOpen
        // callbacks already use the database.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Triggers that keep full-text tables in sync are dropped before a migration runs.
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // The expected schema has seven non-null columns with TEXT, INTEGER and REAL affinities.
        // Only variant has primary-key position 1 while the rest have 0, and there are no foreign
        // keys or indices.
        val _columnsCartProduct: MutableMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        _columnsCartProduct.put("variant", TableInfo.Column("variant", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCartProduct.put("totalInventory", TableInfo.Column("totalInventory", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCartProduct.put("inCartCount", TableInfo.Column("inCartCount", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCartProduct.put("handle", TableInfo.Column("handle", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCartProduct.put("createdAt", TableInfo.Column("createdAt", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCartProduct.put("sellingPrice", TableInfo.Column("sellingPrice", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCartProduct.put("currency", TableInfo.Column("currency", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCartProduct: MutableSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesCartProduct: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoCartProduct: TableInfo = TableInfo("CartProduct", _columnsCartProduct,
            _foreignKeysCartProduct, _indicesCartProduct)
        val _existingCartProduct: TableInfo = TableInfo.read(db, "CartProduct")
        // Any difference from the on-disk table, in a column, key or index, fails validation with
        // a message listing both the expected and the found description.
        if (!_infoCartProduct.equals(_existingCartProduct)) {
          return RoomOpenHelper.ValidationResult(false, """
              |CartProduct(com.network.core.dbo.cartProduct.CartProductEntity).
              | Expected:
              |""".trimMargin() + _infoCartProduct + """
              |
              | Found:
              |""".trimMargin() + _existingCartProduct)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "5ff55aacd1b9c90cb27a938c7a3e661b", "ddf7ed4859129d44f9d7a446f0e2b84c")
    // The file name and the open callback come from the configuration, and the supplied factory
    // builds the actual helper.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = HashMap<String, String>(0)
    val _viewTables: MutableMap<String, MutableSet<String>> = HashMap<String, MutableSet<String>>(0)
    // Only CartProduct is observed, with no shadow or view tables to map.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "CartProduct")
  }

  public override fun clearAllTables() {
    // Clearing may not run on the main thread. The checkpoint and VACUUM run after endTransaction
    // so they fall outside the write transaction. VACUUM is skipped if an outer transaction is
    // still open, because SQLite cannot vacuum inside one.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `CartProduct`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // CartRepository is listed with no required type converters.
    _typeConvertersMap.put(CartRepository::class.java, emptyList())
    return _typeConvertersMap
  }

  /**
   * No auto-migrations or their specs are declared, so both collections are returned empty.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getCartProductDao(): CartRepository = cartProductDao
}
