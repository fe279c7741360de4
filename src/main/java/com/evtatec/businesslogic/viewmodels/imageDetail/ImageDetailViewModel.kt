package com.evtatec.businesslogic.viewmodels.imageDetail

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import app.main.push.MainAndroidViewModel

/**
 * The full-screen media viewer's place in its items: which one is shown.
 */
class ImageDetailViewModel(
    application: Application,
) : MainAndroidViewModel(application) {

    /**
     * The index of the item shown, null until one has been chosen on this screen; the index the
     * viewer was opened at applies only while this is null.
     */
    val detail = mutableStateOf<Int?>(null)

    /** The index of the item shown, the first one while none has been chosen. */
    val currentIndex: State<Int> = derivedStateOf { detail.value ?: 0 }

    /** Shows the item at [index]. */
    fun refresh(index: Int) {
        detail.value = index
    }
}
