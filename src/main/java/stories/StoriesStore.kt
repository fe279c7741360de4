package stories

import app.widgets.StoryWithSeen

/**
 * The stories of the widget whose story was opened last, handed from the widget to the slider.
 */
object StoriesStore {
    var stories: MutableList<StoryWithSeen> = ArrayList()
}
