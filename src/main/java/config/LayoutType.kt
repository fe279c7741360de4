package config

/**
 * How the stories of a widget are laid out: a horizontal list or a grid.
 */
enum class LayoutType {
    LIST,
    GRID
}
