package app.model

import androidx.annotation.StringRes

/**
 * A language the app can be shown in: [iconId] is the string resource of its name and
 * [mLanguage] its code, in the resource qualifier form ("en", "es-rMX").
 */
data class LanguageItem(@StringRes val iconId: Int, val mLanguage: String) {
    /** The name and code as the language option row reads them. */
    @get:StringRes
    val name: Int get() = iconId
    val code: String get() = mLanguage
}

typealias LanguageInfo = LanguageItem
