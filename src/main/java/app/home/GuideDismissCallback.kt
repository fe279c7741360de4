/*
 * Dismisses the pull-to-refresh guide on a tap. It reads the stored count (1 if unset), writes it
 * back one higher and then hides the overlay; the tap offset is ignored.
 */
package app.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import app.network.NetworkPreference

internal class GuideDismissCallback(
    private val showGuide: MutableState<Boolean>
) : Function1<Offset, Unit> {
    override fun invoke(offset: Offset) {
        val nextCount = NetworkPreference.preferences.getInt(
            "SHOW_PULL_TO_REFRESH_GUIDE",
            1
        ) + 1
        val editor = NetworkPreference.preferences.edit()
        editor.putInt("SHOW_PULL_TO_REFRESH_GUIDE", nextCount)
        editor.apply()
        editor.apply()
        showGuide.value = false
    }
}
