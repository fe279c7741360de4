package calbedex.widget

data class WidgetProperties(
    val storyWidth: Int?,
    val storyHeight: Int?,
    val storyRadius: Int?
) {

    /**
     * Log output uses the name CalbedexMeWidgetProperties, not WidgetProperties.
     */
    override fun toString(): String =
        "CalbedexMeWidgetProperties(storyWidth=$storyWidth, storyHeight=$storyHeight, storyRadius=$storyRadius)"
}
