package app.navigation

import androidx.compose.animation.ExperimentalAnimationApi
import app.theme.AppTheme
import com.evtatec.app.presentation.MainActivity
import androidx.compose.runtime.Composable

/**
 * Composable lambda that shows the given activity's navigation content inside the app theme.
 */
class MainContentLambda2(
    private val activity: MainActivity
) : @Composable () -> Unit {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    override fun invoke() {
        AppTheme(
            content = { MainActivityLambda(activity)() }
        )
    }
}
