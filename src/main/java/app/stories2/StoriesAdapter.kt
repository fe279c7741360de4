/*
 * Binds the story list into StoryItem views and wires up their input handlers. All items share
 * view type 0, and each holder is bound as non-recyclable. When autoplay is not explicitly
 * disabled and no accessibility service is enabled, items get key and touch listeners and are not
 * clickable. Otherwise they become focusable click targets. The delayed click jobs share clickLock
 * to drop repeated taps.
 */
package app.stories2

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.recyclerview.widget.RecyclerView
import app.widgets.StoryWithSeen
import com.calbedex.android_sdk.ui.view.StoryItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import calbedex.widget.LayoutConfig

class StoriesAdapter(
    onItemClick: OpenSliderAction,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemProvider {
    /**
     * The constructor action is stored under the function type that the delayed jobs invoke with
     * story, position and view.
     */
    val onItemClick: (StoryWithSeen, Int, View) -> Unit = onItemClick

    /**
     * Runs on the Default dispatcher with a SupervisorJob, so one failing child coroutine does not
     * cancel its siblings.
     */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    // Set while a click is being handled so that repeated clicks are ignored
    val clickLock = AtomicBoolean(false)

    var storyIds: LongArray = LongArray(0)
    override val items: ArrayList<StoryWithSeen> = arrayListOf()
    val historyItems: ArrayList<StoryWithSeen> = arrayListOf()
    var widgetSettings: LayoutConfig? = null
    var layoutMode: LayoutMode = LayoutMode.DYNAMIC
    var downX = 0f
    var downY = 0f
    var lastX = 0f
    var lastY = 0f
    var selectedIndex: Int? = null

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = StoryItem(parent.context)
        return StoryViewHolder(item)
    }

    var hasStories: Boolean = false
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as StoryViewHolder
        val item = items[position]
        // Marking the holder non-recyclable keeps each bound view, together with its listeners,
        // out of the recycled pool.
        viewHolder.setIsRecyclable(false)

        val setting = widgetSettings
        val mode = layoutMode
        val selectedIndex = this.selectedIndex
        val totalItems = items.size

        val storyItem = viewHolder.itemView as StoryItem
        storyItem.bind(setting, item, mode, selectedIndex, position, totalItems)
        val itemView = viewHolder.itemView
        if (itemView is StoryItem) {
            // Only an explicit false disables autoplay, so missing settings or a null attribute
            // still count as enabled.
            val autoplayDisabled = widgetSettings?.attributes?.storyAutoplay == false

            if (!autoplayDisabled) {
                val context = viewHolder.itemView.context
                val manager =
                    context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                val services =
                    manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
                // With no enabled services of any feedback type, input goes through the key and
                // touch listeners, and the early return skips the click setup below.
                if (services.isEmpty()) {
                    itemView.isClickable = false
                    itemView.setOnKeyListener(StoryKeyListener(this, item, position, itemView))
                    itemView.circleImageView.setOnTouchListener(StoryTouchListener(itemView, item, viewHolder, this))
                    return
                }
            }

            // This point is reached when autoplay is off or an accessibility service is on, and
            // the item becomes a focusable click target that is not focusable in touch mode.
            itemView.isClickable = true
            itemView.setFocusable(true)
            itemView.setFocusableInTouchMode(false)

            itemView.setOnClickListener(StoryClickListener(this, item, position, itemView))
        }
    }

    override fun getItemCount(): Int = items.size


    class StoryViewHolder(item: StoryItem) : RecyclerView.ViewHolder(item)

}
