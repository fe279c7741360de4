/*
 * Emits an idle state on the view model's error stream, registers the device, clears the cart,
 * then emits the registration result on that same error stream.
 */
package account.effects

import events.AccountEvents
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel

class LogoutPrecheck(private val viewModel: AccountViewModel) {
    suspend operator fun invoke() {
        viewModel.mutableErrors.emit(
            AccountEvents.IdleDiscountState
        )

        val result = viewModel.appRepository.registerDevice()

        viewModel.cartManager.clear()

        viewModel.mutableErrors.emit(
            AccountEvents.ResultEvent(
                result
            )
        )
    }
}
