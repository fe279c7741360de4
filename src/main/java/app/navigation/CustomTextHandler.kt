package app.navigation

/**
 * What the home widgets hand a tapped link to: the app's router, which opens the link as a
 * screen, collection, product or web page.
 */
typealias CustomTextHandler = AppRouter
