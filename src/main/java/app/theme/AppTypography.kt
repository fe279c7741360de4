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
 * Each weight has its own file, so a style selects its face through FontWeight alone.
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
 * This shares its name with material3 Typography. ThemeDefaults.kt imports that one explicitly,
 * and an explicit import takes precedence over this same-package object.
 */
object Typography {

    // Each getter builds a new TextStyle on every read, and the read must happen in composition.
    // The second argument is font size and the third is line height, both in sp: 13sp text on a
    // 20sp line.
    val semiBold13: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.SemiBold,
            13,
            20
        )

    val semiBold14: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.SemiBold,
            14,
            20
        )

    val regular12: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.Normal,
            12,
            16
        )
    val bold12: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.Bold,
            12,
            16
        )
    val medium12: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.Medium,
            12,
            16
        )
    val medium13: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.Medium,
            13,
            18
        )
    val regular13: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.Normal,
            13,
            18
        )
    val regular14: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.Normal,
            14,
            20
        )

    // Same values as regular14, 14sp on 20sp.
    val regular14Loose: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.Normal,
            14,
            20
        )

    val medium10: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.Medium,
            10,
            18
        )
    val semiBold12: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.SemiBold,
            12,
            18
        )

    val medium14: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.Medium,
            14,
            20
        )

    val regular11: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.Normal,
            11,
            14
        )

    val semiBold11: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.SemiBold,
            11,
            14
        )

    val medium11: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.Medium,
            11,
            14
        )

    val medium20: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.Medium,
            20,
            30
        )

    val regular9: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.Normal,
            9,
            14
        )

    val semiBold9: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.SemiBold,
            9,
            14
        )
    val semiBold8: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.SemiBold,
            8,
            14
        )

    // Line height equals font size, so stacked lines get no extra leading.
    val medium10Tight: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.Medium,
            10,
            10
        )

    val regular10: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.Normal,
            10,
            12
        )


    val semiBold16: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.SemiBold,
            16,
            24
        )

    val semiBold18: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.SemiBold,
            18,
            26
        )

    val medium18: TextStyle
        @Composable
        get() = textStyle(
            FontWeight.Medium,
            18,
            26
        )

    // Always returns the shared top-level family, and remember keeps it stable across
    // recompositions.
    @Composable
    fun rememberFontFamily(): FontFamily {
        val context = LocalContext.current
        return remember { fontFamily }
    }

    // Every style defaults to AppColors.secondary. Font padding is turned off, so lineHeight alone
    // sets vertical spacing. Sizes are in sp and scale with the user's font size setting.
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
