package navigation

import app.navigation.AppNavigatorHolder

/**
 * The app's router, provided to the composition by the main activity.
 */
val LocalNavigator = AppNavigatorHolder.appNavigator
