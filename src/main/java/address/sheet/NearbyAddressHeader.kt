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
 * Header above the nearby-address list. nearbyAddresses is only checked for emptiness.
 */
class NearbyAddressHeader(
    private val nearbyAddresses: List<SearchSuggestion>
) : Function3<b_2, k_2, Int, Unit> {
    override operator fun invoke(
        itemScope: b_2,
        composer: k_2,
        changed: Int
    ) {
        if ((changed and 0x51) != 16 || !composer.r()) {
            // With an empty list nothing is drawn, yet this path still returns without
            // composer.w().
            if (!nearbyAddresses.isEmpty()) {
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
                val nearby_address = fi.b_2.m(
                    R.string.nearby_address,
                    composer
                )
                val textStyle: m3.c0_2 = AppTypography.headerStyle(composer)
                // Mirrors SavedAddressHeader apart from the string, so keep the two in step.
                d1_2.b(
                    nearby_address,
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
