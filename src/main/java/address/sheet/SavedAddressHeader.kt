package address.sheet

import app.theme.AppColors
import app.theme.AppTypography
import g1.b_2
import p2.u0_2
import theme.omniful.hachiko.R
import u1.d1_2
import w1.k_2
import places.address.SearchSuggestion

/**
 * Header above the saved-address list. savedAddresses is used only to decide whether to show it.
 */
class SavedAddressHeader(
    private val savedAddresses: List<SearchSuggestion>
) : Function3<b_2, k_2, Int, Unit> {
    override operator fun invoke(
        itemScope: b_2,
        composer: k_2,
        changed: Int
    ) {
        if ((changed and 0x51) != 16 || !composer.r()) {
            // With no saved addresses nothing is drawn, but this call still takes the non-skip
            // path and returns without composer.w().
            if (!savedAddresses.isEmpty()) {
                val background = androidx.compose.foundation.c_2.b(
                    androidx.compose.foundation.layout.f_2.a,
                    u0_2.c
                )
                val modifier = androidx.compose.foundation.layout.e_2.i(
                    androidx.compose.foundation.layout.e_2.g(background, 16f, 0.0f, 2),
                    0.0f,
                    16f,
                    0.0f,
                    8f,
                    5
                )
                val saved_address = fi.b_2.m(
                    R.string.saved_address,
                    composer
                )
                val textStyle: m3.c0_2 = AppTypography.headerStyle(composer)
                // NearbyAddressHeader repeats this layout with a different string, so change both
                // together.
                d1_2.b(
                    saved_address,
                    modifier,
                    AppColors.headerText,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    textStyle,
                    composer,
                    432,
                    0,
                    65528
                )
            }
            return
        }
        composer.w()
    }
}
