package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import app.network.NetworkPreference

/**
 * Colors are read by name across the app; primary is the only one that can be reassigned.
 */
object AppColors {
    /**
     * Read once when the object first loads. A present but unparseable color becomes white, not
     * the HSL fallback, because parseColor never returns null.
     */
    var primary: Color = NetworkPreference.initResponse?.appSettings?.primaryColor?.let { parseColor(it) }
        ?: hsl(238f, 50f, 34f, 100f)
    val errorRed = Color(0xFFFD391D)
    val secondary = Color(0xFF222222)
    val darkGray = Color(0xFF4E4E4E)
    val gray = Color(0xFF666666)
    val mediumGray = Color(0xFF8C8C8C)
    val mutedGray = Color(0xFF858585)
    val hintGray = Color(0xFF999999)
    val infoBlue = Color(0xFF0F7FD0)
    val infoBlueLight = infoBlue.copy(alpha = 0.2f)
    val infoBlueSubtle = infoBlue.copy(alpha = 0.1f)
    val successGreen = Color(0xFF459C37)
    val teal = Color(0xFF00A368)
    val lightGray = Color(0xFFEFEFEF)
    val mistGray = Color(0xFFF7F9F7)
    val dividerGray = Color(0xFFE7E7E7)
    val midGray = Color(0xFFD1D1D1)
    val black = Color(0xFF000000)
    val white = Color(0xFFFFFFFF)
    val paleGray = Color(0xFFF9F9F9)
    val warningAmber = Color(0xFFC8A800)
    val offWhite = Color(0xFFFFFBED)
    val backDrop = Color(0x1A2C8335)

    /**
     * Getters, so these follow any reassignment of primary.
     */
    val primaryHover: Color get() = primary.copy(alpha = .7f)
    val primarySubtleBase: Color get() = primary.copy(alpha = .4f)
    val primaryFaint: Color get() = primary.copy(alpha = .1f)

    // Saturation, lightness and alpha are given as percentages.
    fun hsl(hue: Float, saturation: Float, lightness: Float, alpha: Float): Color =
        Color.hsl(hue, saturation / 100f, lightness / 100f).copy(alpha = alpha / 100f)

    /**
     * Null parses as opaque black and any parse failure gives opaque white. Alpha is forced to 1,
     * so an alpha part in the string is ignored.
     */
    fun parseColor(value: String?): Color {
        return try {
            Color(android.graphics.Color.parseColor(value ?: "#000000")).copy(alpha = 1f)
        } catch (e: Exception) {
            Color.White
        }
    }

    // Named roles read by the catalog, product and review screens, drawn from the palette above.
    val tertiary = mediumGray
    val softBlue = infoBlueLight
    val divider = dividerGray
    val outline = midGray
    val borderGray = midGray
    val wishlistBorder = dividerGray
    val textPrimary = secondary
    val textSecondary = gray
    val titleText = secondary
    val optionText = darkGray
    val labelText = gray
    val ratingText = secondary
    val iconTint = secondary
    /** The track of a switch that is on: the primary colour, faded. */
    val switchTrack: Color get() = primarySubtleBase
    val defaultText = secondary
    val surfaceTint = mutedGray
    @get:JvmName("getTextPrimaryAlias")
    val TextPrimary = textPrimary
    @get:JvmName("getTextSecondaryAlias")
    val TextSecondary = textSecondary
    @get:JvmName("getDividerAlias")
    val Divider = divider
    val accent: Color get() = primary
    @get:JvmName("getPrimaryAlias")
    val Primary: Color get() = primary
    val primaryDark: Color get() = primary.copy(alpha = .85f).compositeOver(black)
    val primarySubtle: Color get() = primary.copy(alpha = .2f)
    val selectedBackground: Color get() = primaryFaint
    val ripple: Color get() = primaryHover

    // Named roles read by the cart rows and product cards, drawn from the palette above.
    val background = white
    val surface = paleGray
    val border = dividerGray
    val skeleton = lightGray
    val greyShade = midGray
    val heartTint = mediumGray
    val mutedText = mutedGray
    val primaryText = secondary
    val secondaryText = gray
    val type1 = gray
    val type2 = secondary
    val saleBadge = warningAmber
    val badgeBackground = errorRed
    val textColor = secondary
    val iconBackground = lightGray
    val dimGray = gray

    // Roles read by the account, order, store and sign-in screens.
    val cardBackground = white
    val cardBorder = dividerGray
    val selectedContainer: Color get() = primaryFaint
    val primaryLight: Color get() = primarySubtle
    val label = gray
    val error = errorRed
    val warning = warningAmber
    val ListBackground = surface
    val screenBackground = white
    val pageBackground = white
    val secondaryText2 = mutedGray
    @get:JvmName("getTextColorAlias")
    val TextColor = secondary
    val Unchecked = midGray
    val shadow = black.copy(alpha = .1f)
    val shadowColor = black.copy(alpha = .1f)
    /** Section titles of the address sheet's lists. */
    val headerText = mutedGray
    val overlay = black.copy(alpha = .06f)
    val logoBackground: Color get() = accent

    /** A shadow colour in hue, saturation, lightness and alpha, as [hsl] takes them. */
    fun shadowColor(hue: Float, saturation: Float, lightness: Float, alpha: Float): Color =
        hsl(hue, saturation, lightness, alpha)

    /** A color written as "#RRGGBB", as the merchant's settings give it; see [parseColor]. */
    fun fromHex(value: String?): Color = parseColor(value)

    @JvmName("primaryFaintColor")
    fun getPrimaryFaint(): Color = primaryFaint

    @JvmName("primaryHoverColor")
    fun getPrimaryHover(): Color = primaryHover

    /**
     * A colour given by the page builder as a hex string; none, or one that does not parse, is
     * transparent.
     */
    fun bgColor(value: String?): Color {
        if (value.isNullOrBlank()) return Color.Transparent
        return try {
            Color(android.graphics.Color.parseColor(value))
        } catch (e: Exception) {
            Color.Transparent
        }
    }
}
