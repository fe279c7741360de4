/*
 * Checks how the address sheet's view model holds typed queries until the main looper has been
 * idle for half a second after the last change, and that a two-letter query settles on an empty
 * result without any place search.
 */
package com.evtatec.businesslogic.viewmodels.hub

import android.app.Application
import android.os.Looper
import app.di.LocalBackend
import events.AccountEvents
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddressBottomSheetViewModelTest {

    private val backend = LocalBackend().boot()

    @After
    fun stop() = backend.close()

    @Test
    fun typingWaitsHalfASecondAndSearchesNothingUnderThreeLetters() {
        val model = AddressBottomSheetViewModel(backend.application, backend.addresses, backend.places, Dispatchers.IO)
        model.onQueryChanged("m")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        model.onQueryChanged("ma")
        // The wait for "m" was cut short by "ma": 300 plus 499 ms is already past 500 ms after
        // "m", yet the state is still idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499))
        assertEquals(AccountEvents.IdleDiscountState, model.isSaving.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(AccountEvents.ResultEvent(arrayListOf<Any>()), model.isSaving.value)
        assertEquals("no place search ran", AccountEvents.ResultEvent(emptyList<Any>()), backend.places.predictionsFlow.value)
    }
}
