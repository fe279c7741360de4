package calbedex.widget

/**
 * Former style of featured stories, accepted by a setter of the stories view; featured (live)
 * stories are styled through the widget attributes and configuration.
 */
class StoryFeaturedStyle
