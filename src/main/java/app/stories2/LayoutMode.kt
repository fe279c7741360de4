package app.stories2

/**
 * How a widget is sized: DYNAMIC follows its content, FIXED keeps one row at a cached height.
 */
enum class LayoutMode {
    DYNAMIC,
    FIXED
}
