package app.calbedex.sync

import app.widget.entity.StoryEntity

abstract class ItemSyncer {

    abstract suspend fun fetchItems(id: Long, name: String): List<StoryEntity>
    abstract suspend fun insertItems(items: List<StoryEntity?>)
    abstract suspend fun deleteItems(ids: ArrayList<Long>)

    // Deletes the stored items that are missing from [items], then stores [items].
    open suspend fun syncItems(id: Long, items: List<StoryEntity>, name: String) {
        val dbItems = fetchItems(id, name)
        // Matching relies on StoryEntity equality. Stored items are deleted before the new ones
        // are written, so an empty [items] clears every stored item.
        val nonMatching = ArrayList(dbItems.filter { dbItem -> !items.contains(dbItem) })
        val ids = ArrayList(nonMatching.map { it.id })
        deleteItems(ids)
        insertItems(items)
    }

}
