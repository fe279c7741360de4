package calbedex.widget

/**
 * Former style of the widget title, accepted by a deprecated setter of the stories view; the
 * title is styled through the widget attributes and configuration.
 */
class WidgetTitleStyle
