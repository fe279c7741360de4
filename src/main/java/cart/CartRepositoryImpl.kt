/*
 * Keeps cart lines in the `CartProduct` table through Room. The insert adapter and the shared
 * delete statement are built once in `init` and reused by every call. Suspend methods pass their
 * work to `CoroutinesRoom.execute`. `observeCartProducts` wraps the same read in a flow, and
 * `findCartProduct` blocks the thread that calls it. Every read turns cursor rows into entities
 * through `readEntities`, and each acquired statement or cursor is released in a `finally` block.
 */
package cart

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.network.core.dbo.cartProduct.CartProductEntity
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Cart DAO over the `CartProduct` table that AppDatabase_Impl creates. Every query runs against
 * the database handed in, so the rows live in the app database file.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class CartRepositoryImpl(
  __db: RoomDatabase,
) : CartRepository {
  private val __db: RoomDatabase

  /**
   * Compiled once and reused by every `saveCartProduct` call, so each save rebinds the same INSERT
   * OR REPLACE statement instead of preparing a new one.
   */
  private val __insertionAdapterOfCartProductEntity: EntityInsertionAdapter<CartProductEntity>

  /**
   * Room's `SharedSQLiteStatement` hands out its cached statement on `acquire` and takes it back
   * on `release`. Every use must pair the two calls.
   */
  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement
  init {
    this.__db = __db
    // REPLACE on the variant primary key, so saving a variant again overwrites its row.
    this.__insertionAdapterOfCartProductEntity = object :
        EntityInsertionAdapter<CartProductEntity>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `CartProduct` (`variant`,`totalInventory`,`inCartCount`,`handle`,`createdAt`,`sellingPrice`,`currency`) VALUES (?,?,?,?,?,?,?)"

      // The bind indices follow the column list of the INSERT, from `variant` at 1 to `currency`
      // at 7. The Int fields are widened to Long because `bindLong` takes a 64-bit value.
      protected override fun bind(statement: SupportSQLiteStatement, entity: CartProductEntity) {
        statement.bindString(1, entity.variant)
        statement.bindLong(2, entity.totalInventory.toLong())
        statement.bindLong(3, entity.inCartCount.toLong())
        statement.bindString(4, entity.handle)
        statement.bindString(5, entity.createdAt)
        statement.bindDouble(6, entity.sellingPrice)
        statement.bindString(7, entity.currency)
      }
    }
    this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM CartProduct"
        return _query
      }
    }
  }

  /**
   * The `true` flag runs the callable inside Room's transaction context. The row is committed only
   * once `setTransactionSuccessful` is reached, and a throwing insert rolls back.
   */
  public override suspend fun saveCartProduct(product: CartProductEntity): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfCartProductEntity.insert(product)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteAll(): Unit = CoroutinesRoom.execute(__db, true, object :
      Callable<Unit> {
    public override fun call() {
      // The statement is acquired before the transaction begins and released in the outer
      // `finally`, so it goes back to the shared statement even if `beginTransaction` throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteAll.release(_stmt)
      }
    }
  })

  public override suspend fun getCartProducts(): List<CartProductEntity> {
    val _sql: String = "SELECT * FROM CartProduct"
    // Zero bind arguments, because this SELECT has no placeholders.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // Lets cancelling the calling coroutine abort the running query.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
        Callable<List<CartProductEntity>> {
      public override fun call(): List<CartProductEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          return readEntities(_cursor)
        } finally {
          _cursor.close()
          // The statement serves one read only, so it is released together with the cursor.
          _statement.release()
        }
      }
    })
  }

  /**
   * Emits the whole table once on collection and again after every write to it.
   */
  public override fun observeCartProducts(): Flow<List<CartProductEntity>> {
    val _sql: String = "SELECT * FROM CartProduct"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("CartProduct"), object :
        Callable<List<CartProductEntity>> {
      // The flow calls this again each time the invalidation tracker reports a write to
      // `CartProduct`, so the statement has to outlive any single run.
      public override fun call(): List<CartProductEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          return readEntities(_cursor)
        } finally {
          _cursor.close()
        }
      }

      // Because the statement is reused across re-queries, it is released only when the callable
      // itself is garbage-collected.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Runs on the calling thread and gives null when no row has this handle.
   */
  public override fun findCartProduct(handle: String): CartProductEntity? {
    val _sql: String = "SELECT * FROM CartProduct WHERE handle = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, handle)
    // Throws if the calling thread is inside a suspending transaction, where a blocking query like
    // this one must not run.
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // With LIMIT 1, `readEntities` yields at most one row, and `firstOrNull` turns an empty
      // result into null.
      return readEntities(_cursor).firstOrNull()
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  private fun readEntities(_cursor: Cursor): List<CartProductEntity> {
    // The column indexes are looked up by name, so the column order of `SELECT *` does not matter.
    // `getColumnIndexOrThrow` fails if a column is missing.
    val _cursorIndexOfVariant: Int = getColumnIndexOrThrow(_cursor, "variant")
    val _cursorIndexOfTotalInventory: Int = getColumnIndexOrThrow(_cursor, "totalInventory")
    val _cursorIndexOfInCartCount: Int = getColumnIndexOrThrow(_cursor, "inCartCount")
    val _cursorIndexOfHandle: Int = getColumnIndexOrThrow(_cursor, "handle")
    val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
    val _cursorIndexOfSellingPrice: Int = getColumnIndexOrThrow(_cursor, "sellingPrice")
    val _cursorIndexOfCurrency: Int = getColumnIndexOrThrow(_cursor, "currency")
    // The list is sized to the cursor's row count up front.
    val _result: MutableList<CartProductEntity> = ArrayList<CartProductEntity>(_cursor.getCount())
    while (_cursor.moveToNext()) {
      // The arguments are positional, in the order sellingPrice, totalInventory, inCartCount,
      // variant, handle, createdAt, currency. This differs from the table's column order, so the
      // order must match `CartProductEntity`'s constructor.
      val _item: CartProductEntity = CartProductEntity(
        _cursor.getDouble(_cursorIndexOfSellingPrice),
        _cursor.getInt(_cursorIndexOfTotalInventory),
        _cursor.getInt(_cursorIndexOfInCartCount),
        _cursor.getString(_cursorIndexOfVariant),
        _cursor.getString(_cursorIndexOfHandle),
        _cursor.getString(_cursorIndexOfCreatedAt),
        _cursor.getString(_cursorIndexOfCurrency)
      )
      _result.add(_item)
    }
    return _result
  }
}
