package app.stories2

import app.widgets.StoryWithSeen

/**
 * Gives a layout manager the stories it lays out, in adapter order.
 */
interface ItemProvider {
    val items: ArrayList<StoryWithSeen>
}
