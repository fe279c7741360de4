/*
 * Shared empty callback for parameters that require a () -> Unit action.
 */
package app.orderdetail

val NoOpCallback: () -> Unit = {
    // no-op
}
