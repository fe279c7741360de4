/*
 * Keeps one widget's stored stories in step with a newly received list, through abstract storage
 * hooks that subclasses implement.
 */
package app.calbedex.sync

import app.widget.entity.PresentationEntity
import app.widget.entity.SeenEntity
import app.widget.entity.StoryEntity
import app.widgets.StoryWithSeen

abstract class ItemSyncer {

    abstract suspend fun fetchItems(id: Long, name: String): List<StoryEntity>
    abstract suspend fun insertItems(items: List<StoryEntity?>)
    abstract suspend fun deleteItems(ids: ArrayList<Long>)
    abstract suspend fun getStoriesWithSeen(widgetId: Long, segmentKey: String): List<StoryWithSeen>
    abstract suspend fun insertSeen(seen: SeenEntity)
    abstract suspend fun insertPresentation(presentation: PresentationEntity)

    // Deletes the stored items that are missing from [items], then stores [items].
    open suspend fun syncItems(id: Long, items: List<StoryEntity>, name: String) {
        val dbItems = fetchItems(id, name)
        // A stored item is kept only if items contains an equal element, so matching depends on
        // StoryEntity's equals and scans items once per stored item.
        val nonMatching = ArrayList(dbItems.filter { dbItem -> !items.contains(dbItem) })
        val ids = ArrayList(nonMatching.map { it.id })
        deleteItems(ids)
        insertItems(items)
    }

}
