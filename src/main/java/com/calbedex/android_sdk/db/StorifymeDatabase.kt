/*
 * Declares an abstract Room database whose DAO getters Room implements; the @Volatile companion
 * instance makes an assignment from one thread visible to the others.
 */
package com.calbedex.android_sdk.db

import androidx.room.RoomDatabase

import dao.AdDao
import dao.Converters
import app.calbedex.sync.StoryDao
import app.calbedex.sync.WidgetBaseTemplateDao

abstract class StorifymeDatabase : RoomDatabase() {
    abstract fun getAdDao(): AdDao

    abstract fun getStoryDao(): StoryDao

    abstract fun getSegmentDao(): WidgetBaseTemplateDao

    abstract fun getEventDao(): Converters

    companion object {
        @Volatile
        var instance: StorifymeDatabase? = null
    }
}
