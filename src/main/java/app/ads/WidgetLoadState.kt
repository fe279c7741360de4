package app.ads

/**
 * One step of loading a widget or its ads: Loading until a result arrives, then Success with what
 * was loaded or Failure with why it failed. [payload] is set only on Success.
 */
sealed class WidgetLoadState<T>(val payload: T?) {
    class Loading<T> : WidgetLoadState<T>(null)

    class Success<T>(data: T) : WidgetLoadState<T>(data)

    class Failure<T>(val error: Throwable) : WidgetLoadState<T>(null)
}
