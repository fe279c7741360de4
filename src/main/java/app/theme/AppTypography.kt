/*
 * Gives the screens a fixed scale of text styles, all in the Poppins family, with one font file
 * per weight. Each sized function passes a weight, a font size and a line height in sp to the
 * private textStyle, which builds a new TextStyle in the secondary colour with font padding turned
 * off. The role functions further down only forward to one sized function. Because textStyle reads
 * the font family through remember, every style, sized or role, must be called from a composable.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import theme.omniful.hachiko.R

/**
 * Each Font ties one Poppins resource to a weight, and a style's FontWeight picks the matching
 * file; a weight not listed here, such as Black, is matched by Compose to the nearest listed one.
 */
val fontFamily = FontFamily(
    Font(R.font.poppins_extralight, FontWeight.ExtraLight),
    Font(R.font.poppins_light, FontWeight.Light),
    Font(R.font.poppins_thin, FontWeight.Thin),
    Font(R.font.poppins_regular, FontWeight.Normal),
    Font(R.font.poppins_medium, FontWeight.Medium),
    Font(R.font.poppins_semibold, FontWeight.SemiBold),
    Font(R.font.poppins_bold, FontWeight.Bold),
    Font(R.font.poppins_extrabold, FontWeight.ExtraBold),
)

/**
 * The app's text styles, read by the screens as AppTypography.<style>().
 */
object AppTypography {

    // Each call builds a new TextStyle, and the call must happen in composition.
    // The second argument is font size and the third is line height, both in sp: 13sp text on a
    // 20sp line.
    @Composable
    fun semibold13(): TextStyle =
        textStyle(
            FontWeight.SemiBold,
            13,
            20
        )

    // 14sp text on a 20sp line, the same line height as semibold13, so the two give rows of equal
    // height.
    @Composable
    fun semibold14(): TextStyle =
        textStyle(
            FontWeight.SemiBold,
            14,
            20
        )

    // The 12sp styles use a 16sp line, which is 4sp of leading, except semibold12, which takes
    // 18sp.
    @Composable
    fun regular12(): TextStyle =
        textStyle(
            FontWeight.Normal,
            12,
            16
        )
    @Composable
    fun bold12(): TextStyle =
        textStyle(
            FontWeight.Bold,
            12,
            16
        )
    @Composable
    fun medium12(): TextStyle =
        textStyle(
            FontWeight.Medium,
            12,
            16
        )
    @Composable
    fun medium13(): TextStyle =
        textStyle(
            FontWeight.Medium,
            13,
            18
        )
    @Composable
    fun regular13(): TextStyle =
        textStyle(
            FontWeight.Normal,
            13,
            18
        )
    @Composable
    fun regular14(): TextStyle =
        textStyle(
            FontWeight.Normal,
            14,
            20
        )

    // Same values as regular14, 14sp on 20sp; the two are separate functions, so changing one
    // leaves the other as it is.
    @Composable
    fun regular14Loose(): TextStyle =
        textStyle(
            FontWeight.Normal,
            14,
            20
        )

    // 10sp on an 18sp line, much looser than regular10 at 12sp and medium10Tight at 10sp.
    @Composable
    fun medium10(): TextStyle =
        textStyle(
            FontWeight.Medium,
            10,
            18
        )
    @Composable
    fun semibold12(): TextStyle =
        textStyle(
            FontWeight.SemiBold,
            12,
            18
        )

    @Composable
    fun medium14(): TextStyle =
        textStyle(
            FontWeight.Medium,
            14,
            20
        )

    @Composable
    fun regular11(): TextStyle =
        textStyle(
            FontWeight.Normal,
            11,
            14
        )

    @Composable
    fun semibold11(): TextStyle =
        textStyle(
            FontWeight.SemiBold,
            11,
            14
        )

    @Composable
    fun medium11(): TextStyle =
        textStyle(
            FontWeight.Medium,
            11,
            14
        )

    @Composable
    fun medium20(): TextStyle =
        textStyle(
            FontWeight.Medium,
            20,
            30
        )

    @Composable
    fun regular9(): TextStyle =
        textStyle(
            FontWeight.Normal,
            9,
            14
        )

    @Composable
    fun semibold9(): TextStyle =
        textStyle(
            FontWeight.SemiBold,
            9,
            14
        )
    // The smallest size here; at 8sp on a 14sp line it shares its line height with the 9sp and
    // 11sp styles.
    @Composable
    fun semibold8(): TextStyle =
        textStyle(
            FontWeight.SemiBold,
            8,
            14
        )

    // Line height equals font size, 10sp on 10sp, so lines get no spacing beyond the glyphs' own.
    @Composable
    fun medium10Tight(): TextStyle =
        textStyle(
            FontWeight.Medium,
            10,
            10
        )

    @Composable
    fun regular10(): TextStyle =
        textStyle(
            FontWeight.Normal,
            10,
            12
        )


    @Composable
    fun semibold16(): TextStyle =
        textStyle(
            FontWeight.SemiBold,
            16,
            24
        )

    @Composable
    fun semibold18(): TextStyle =
        textStyle(
            FontWeight.SemiBold,
            18,
            26
        )

    @Composable
    fun medium18(): TextStyle =
        textStyle(
            FontWeight.Medium,
            18,
            26
        )

    @Composable
    fun regular16(): TextStyle =
        textStyle(
            FontWeight.Normal,
            16,
            24
        )

    // The largest size, 32sp on a 40sp line.
    @Composable
    fun heading32(): TextStyle =
        textStyle(
            FontWeight.SemiBold,
            32,
            40
        )

    // Named roles used by the screens, each set on the size scale above.
    @Composable fun title(): TextStyle = semibold16()
    // titleLarge and heading both resolve to semibold18, so a change to semibold18 moves both
    // roles at once.
    @Composable fun titleLarge(): TextStyle = semibold18()
    @Composable fun titleMedium(): TextStyle = semibold14()
    @Composable fun titleCompact(): TextStyle = medium12()
    @Composable fun heading(): TextStyle = semibold18()
    @Composable fun headerStyle(): TextStyle = semibold16()
    @Composable fun sectionTitle(): TextStyle = semibold16()
    @Composable fun emphasis(): TextStyle = semibold16()
    @Composable fun body(): TextStyle = regular14()
    @Composable fun bodyText(): TextStyle = regular14()
    @Composable fun bodyRegular(): TextStyle = regular14()
    // bodyLight resolves to regular14, which uses FontWeight.Normal, not Light.
    @Composable fun bodyLight(): TextStyle = regular14()
    @Composable fun bodyBold(): TextStyle = semibold14()
    // bodyStyle, label, linkText and titleCompact all resolve to medium12, 12sp on a 16sp line.
    @Composable fun bodyStyle(): TextStyle = medium12()
    @Composable fun bodySmall(): TextStyle = regular12()
    @Composable fun buttonLabel(): TextStyle = semibold14()
    @Composable fun label(): TextStyle = medium12()
    @Composable fun labelSmall(): TextStyle = regular10()
    @Composable fun linkText(): TextStyle = medium12()
    @Composable fun optionLabel(): TextStyle = regular12()
    @Composable fun chipText(): TextStyle = regular14()
    @Composable fun selectedChipText(): TextStyle = semibold14()
    @Composable fun caption(): TextStyle = regular12()
    @Composable fun small(): TextStyle = regular11()
    // labelSmall and badge share regular10, 10sp on a 12sp line.
    @Composable fun badge(): TextStyle = regular10()
    @Composable fun price(): TextStyle = semibold14()
    @Composable fun priceCompact(): TextStyle = semibold12()
    @Composable fun ratingLabel(): TextStyle = semibold12()

    // remember without keys keeps the first value at this call site across recompositions; since
    // fontFamily is a single top-level value, every call returns that same instance.
    @Composable
    fun rememberFontFamily(): FontFamily {
        val context = LocalContext.current
        return remember { fontFamily }
    }

    // The colour is always AppColors.secondary, so any other text colour has to be applied on top
    // of the returned style. Setting includeFontPadding to false drops the extra padding Android
    // adds above and below glyphs, so the line height alone sets the vertical space.
    @Composable
    private fun textStyle(weight: FontWeight, size: Int, lineHeight: Int): TextStyle =
        TextStyle(
            color = AppColors.secondary,
            fontSize = size.sp,
            fontWeight = weight,
            fontFamily = rememberFontFamily(),
            lineHeight = lineHeight.sp,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        )

}
