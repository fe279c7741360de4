package calbedex.widget

/**
 * Former style of the story titles, accepted by a deprecated setter of the stories view; story
 * titles are styled through the widget attributes and configuration.
 */
class StoryTextStyle
