package app.home2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object FalseSupplierC : () -> MutableState<Boolean> {
    /**
     * Every call returns mutableStateOf(false), so the starting value is false.
     */
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
