package dao

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import app.widget.entity.AdEntity
import com.calbedex.android_sdk.db.StorifymeDatabase

/**
 * Stores the HTML documents of the `ads` table.
 */
class AdDao(private val db: StorifymeDatabase) {

    private val insertionAdapter = object : EntityInsertionAdapter<AdEntity>(db) {
        // INSERT OR REPLACE: a document with the same id replaces the stored one.
        override fun createQuery() = "INSERT OR REPLACE INTO `ads` (`id`,`html`) VALUES (?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: AdEntity) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.html)
        }
    }

    suspend fun insertAd(ad: AdEntity) {
        CoroutinesRoom.execute(db, true) {
            db.runInTransaction { insertionAdapter.insert(ad) }
        }
    }
}
