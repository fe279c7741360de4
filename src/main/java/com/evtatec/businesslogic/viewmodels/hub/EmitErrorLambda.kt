/*
 * Wraps a throwable so that invoking it emits an AccountEvents.ErrorEvent with the throwable's
 * message on the view model's resultEvents.
 */
package com.evtatec.businesslogic.viewmodels.hub

import kotlinx.coroutines.CoroutineScope
import events.AccountEvents

class EmitErrorLambda(private val viewModel: AddressBottomSheetViewModel, private val error: Throwable) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.resultEvents.emit(AccountEvents.ErrorEvent(error.message))
    }
}
