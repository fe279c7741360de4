package com.evtatec.businesslogic.viewmodels.splash

import events.AccountEvents

/**
 * Emits an error event carrying the throwable's message.
 */
internal suspend fun SplashViewModel.reportError(
    throwable: Throwable,
) {
    // A null message is passed through unchanged, and emit may suspend until collectors accept it.
    eventFlow.emit(
        AccountEvents.ErrorEvent(
            throwable.message,
        ),
    )
}
