/*
 * Function object whose call sends the router to the account privacy screen, passing false.
 */
package app.menu

import app.navigation.AppRouter
import app.navigation.Screen

class CloseSheetAction(val viewModel: AppRouter) : () -> Unit {
    override fun invoke() {
        viewModel.navigateToScreen(Screen.AccountPrivacyScreen, false)
    }
}
