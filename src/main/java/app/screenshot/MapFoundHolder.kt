package app.screenshot

/**
 * Marks the capture of a screen that shows a map, which is drawn through the map's own snapshot
 * instead of the view drawing.
 */
class MapFoundHolder
