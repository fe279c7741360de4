/*
 * Builds the root composable: it remembers a navigation controller and wraps it in an AppRouter.
 * That router is stored on the activity and provided through AppNavigatorHolder's composition
 * local, and the navigation graph is hosted inside a Scaffold along with the activity's launch
 * intent.
 */
package app.navigation

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import com.evtatec.app.presentation.MainActivity

class MainActivityLambda(
    private val activity: MainActivity
) {

    @Composable
    operator fun invoke() {
        val controller = rememberNavController()
        val appRouter =
            AppRouter(
                navController = controller
            )
        // The activity and every composable below share this one router instance.
        activity.appNavigator = appRouter
        CompositionLocalProvider(AppNavigatorHolder.appNavigator provides appRouter) {
            Scaffold(
                modifier = Modifier,
                content = {
                    AppNavGraph.AppNavHost(
                        controller,
                        it,
                        activity.intent
                    )
                }
            )
        }
    }
}
