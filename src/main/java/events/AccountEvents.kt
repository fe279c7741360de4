package events

import state.UiState

/**
 * State of one request as a screen observes it: still running (IdleDiscountState), finished with
 * a result, or failed with an error message.
 */
sealed class AccountEvents<out T> {

    object IdleDiscountState : AccountEvents<Nothing>(), UiState.Loading

    data class ResultEvent<out T>(val data: T) : AccountEvents<T>(), UiState.Success

    data class ErrorEvent(val error: String?) : AccountEvents<Nothing>(), UiState.Error

    companion object {
        /** [IdleDiscountState] under the name the address sheet's flows start from. */
        val IdleState: AccountEvents<Nothing>
            get() = IdleDiscountState

        /** A [ResultEvent] under the name the address sheet gives it. */
        fun <T> Success(data: T): AccountEvents<T> = ResultEvent(data)
    }
}
