package app.country

import java.util.Locale

/**
 * A country of the phone number pickers: its ISO code such as "SA", its dial code such as "+966"
 * and how many digits a mobile number has after the dial code. The names come from the platform's
 * locale data.
 */
data class CountryCode(
    val code: String,
    val dialCode: String,
    val phoneLength: Int
) {
    val nameEn: String
        get() = Locale("", code).getDisplayCountry(Locale.ENGLISH)

    val nameAr: String
        get() = Locale("", code).getDisplayCountry(Locale("ar"))

    /** The lower-case code, as the flag images are named. */
    val flagCode: String
        get() = code.lowercase(Locale.ROOT)

    /**
     * The search and the number field read the same values under these names.
     */
    val englishName: String
        get() = nameEn

    val arabicName: String
        get() = nameAr

    val maxLength: Int
        get() = phoneLength
}
