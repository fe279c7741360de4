package com.network.core.database

import androidx.room.RoomDatabase
import cart.CartRepository

/**
 * Exposes the single cart DAO that AppDatabase_Impl builds lazily.
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun getCartProductDao(): CartRepository

}
