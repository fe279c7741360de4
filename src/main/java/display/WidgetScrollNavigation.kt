package display

/**
 * How a horizontal widget offers scrolling besides swiping.
 */
enum class WidgetScrollNavigation {
    // previous/next buttons centred vertically at both ends of the list
    VERTICAL_CENTERED_CONTROLS
}
