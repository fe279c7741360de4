package app.product

import app.collections.Lists
import app.text.StringUtils2

/**
 * Keyword lists for detecting color and size variant options.
 */
object VariantOptionKeywords {

    val colorKeywords: List<String> = Lists.of(
        // English
        "color",
        // Spanish
        "color",
        // French
        "couleur",
        // German
        "Farbe",
        // Italian
        "colore",
        // Portuguese
        "cor",
        // Dutch
        "kleur",
        // Swedish
        "f\u00e4rg",
        // Norwegian / Danish
        "farge",
        "farve",
        // Finnish
        "v\u00e4ri",
        // Turkish
        "renk",
        // Russian
        "\u0446\u0432\u0435\u0442",
        // Arabic
        "\u0644\u0648\u0646",
        // Japanese
        "\u8272",
        // Korean
        "\uc0c9",
        // Chinese (Simplified)
        "\u989c\u8272",
        // Hindi
        "\u0930\u0902\u0917",
        // Hebrew
        "\u05e6\u05d1\u05e2",
        // Greek
        "\u03c7\u03c1\u03ce\u03bc\u03b1",
        // Czech
        "barva",
        // Hungarian
        "sz\u00edn",
        // Polish
        "kolor",
        // Romanian
        "culoare",
        // Ukrainian
        "\u043a\u043e\u043b\u0456\u0440",
        // Indonesian / Malay
        "warna",
        "warna",
        // Thai
        "\u0e2a\u0e35",
        // Vietnamese
        "m\u00e0u s\u1eafc",
        // Filipino
        "kulay",
        // Bulgarian
        "\u0446\u0432\u044f\u0442",
        // Slovak
        "farba",
        // Slovenian
        "barva",
        // Croatian / Serbian (latin)
        "boja",
        // Estonian
        "v\u00e4rv",
        // Latvian
        "kr\u0101sa",
        // Lithuanian
        "spalva",
        // Serbian (cyrillic)
        "\u0431\u043e\u0458\u0430",
        // Macedonian
        "\u0431\u043e\u0458\u0430",
        // Albanian
        "ngjyra",
        // Farsi / Persian
        "\u0631\u0646\u06af",
        // Urdu
        "\u0631\u0646\u06af",
        // Bengali
        "\u09b0\u0999",
        // Tamil
        "\u0ba8\u0bbf\u0bb1\u0bae\u0bcd",
        // Telugu
        "\u0c30\u0c02\u0c17\u0c41",
        // Malayalam
        "\u0d28\u0d3f\u0d31\u0d02",
        // Kannada
        "\u0cac\u0ca3\u0ccd\u0ca3",
        // Gujarati
        "\u0ab0\u0a82\u0a97",
        // Marathi
        "\u0930\u0902\u0917"
    )

    val sizeKeywords: List<String> = Lists.of(
        // English
        "size",
        // Spanish
        "tama\u00f1o",
        // French
        "taille",
        // German
        "Gr\u00f6\u00dfe",
        // Italian
        "dimensione",
        // Portuguese
        "tamanho",
        // Dutch
        "maat",
        // Swedish
        "storlek",
        // Norwegian / Danish
        "st\u00f8rrelse",
        "st\u00f8rrelse",
        // Finnish
        "koko",
        // Turkish
        "boyut",
        // Russian
        "\u0440\u0430\u0437\u043c\u0435\u0440",
        // Arabic
        "\u062d\u062c\u0645",
        // Japanese
        "\u30b5\u30a4\u30ba",
        // Korean
        "\ud06c\uae30",
        // Chinese (Simplified)
        "\u5c3a\u5bf8",
        // Hindi
        "\u0906\u0915\u093e\u0930",
        // Hebrew
        "\u05d2\u05d5\u05d3\u05dc",
        // Greek
        "\u03bc\u03ad\u03b3\u03b5\u03b8\u03bf\u03c2",
        // Czech
        "velikost",
        // Hungarian
        "m\u00e9ret",
        // Polish
        "rozmiar",
        // Romanian
        "m\u0103rime",
        // Ukrainian
        "\u0440\u043e\u0437\u043c\u0456\u0440",
        // Indonesian
        "ukuran",
        // Malay
        "saiz",
        // Thai
        "\u0e02\u0e19\u0e32\u0e14",
        // Vietnamese
        "k\u00edch th\u01b0\u1edbc",
        // Filipino
        "laki",
        // Bulgarian
        "\u0440\u0430\u0437\u043c\u0435\u0440",
        // Slovak
        "ve\u013ekos\u0165",
        // Slovenian
        "velikost",
        // Croatian / Serbian
        "veli\u010dina",
        // Estonian
        "suurus",
        // Latvian
        "izm\u0113rs",
        // Lithuanian
        "dydis",
        // Serbian (cyrillic)
        "\u0432\u0435\u043b\u0438\u0447\u0438\u043d\u0430",
        // Macedonian
        "\u0433\u043e\u043b\u0435\u043c\u0438\u043d\u0430",
        // Albanian
        "madh\u00ebsi",
        // Urdu
        "\u0633\u0627\u0626\u0632",
        // Farsi / Persian
        "\u0627\u0646\u062f\u0627\u0632\u0647",
        // Bengali
        "\u0986\u0995\u09be\u09b0",
        // Tamil
        "\u0b85\u0bb3\u0bb5\u0bc1",
        // Telugu
        "\u0c2a\u0c30\u0c3f\u0c2e\u0c3e\u0c23\u0c02",
        // Malayalam
        "\u0d35\u0d32\u0d46\u0d28\u0d4d\u0d31\u0d4d",
        // Kannada
        "\u0c97\u0cbe\u0ca4\u0ccd\u0cb0",
        // Gujarati
        "\u0ab8\u0abe\u0a87\u0a9d",
        // Marathi
        "\u0915\u093e\u0933"
    )

    /**
     * Each keyword is passed first and the option name second, with true as the flag. The option
     * name is not altered here before matching. Returns false when no keyword matches.
     */
    fun isColorKeyword(s: String?): Boolean = colorKeywords.any { StringUtils2.matches(it, s, true) }

    /**
     * This check is independent of isColorKeyword, so one name could satisfy both if it matches an
     * entry in each list.
     */
    fun isSizeKeyword(s: String?): Boolean = sizeKeywords.any { StringUtils2.matches(it, s, true) }
}
