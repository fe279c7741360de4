package flags

import androidx.annotation.DrawableRes
import theme.omniful.hachiko.R
import java.util.Locale

/**
 * The drawable of the flag of the country [code] ("SA" or "sa"): the app's drawable named
 * "flag_" and the lower-case code, or the globe when the app has none for that country.
 */
@DrawableRes
fun flagDrawable(code: String): Int =
    try {
        R.drawable::class.java.getField("flag_" + code.lowercase(Locale.ROOT)).getInt(null)
    } catch (e: ReflectiveOperationException) {
        R.drawable.earth_icon
    }

/** The flag drawable of this country code; see [flagDrawable]. */
@DrawableRes
fun String.flagDrawableRes(): Int = flagDrawable(this)
