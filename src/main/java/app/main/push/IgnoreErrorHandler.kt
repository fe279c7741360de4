/*
 * Completion callback that accepts any cause, including null, and ignores it.
 */
package app.main.push

val ignoreErrorHandler: (Throwable?) -> Unit = {}
