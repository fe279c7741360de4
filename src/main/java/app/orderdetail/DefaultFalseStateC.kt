/*
 * Returns a new observable boolean state, false initially, on each call.
 */
package app.orderdetail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

val DefaultFalseStateC: () -> MutableState<Boolean> = { mutableStateOf(false) }
