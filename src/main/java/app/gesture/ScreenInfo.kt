/*
 * Describes one screen for set and map use, with a hashCode that folds all five fields in with
 * multiplier 31 and routes screenTagType through EnumHashUtils, while equality stays the generated
 * comparison over every field. name is mutable, and changing it after insertion into a HashSet
 * moves the entry's hash.
 */
package app.gesture

import tasks.EnumHashUtils

data class ScreenInfo(
    var name: String = "",
    val isUserTagged: Boolean = false,
    val screenTagType: Int = 1,
    val isFragment: Boolean = false,
    val tagger: String = ""
) {
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = result * 31 + (if (isUserTagged) 1 else 0)
        result = result * 31 + EnumHashUtils.hashOf(screenTagType)
        result = result * 31 + (if (isFragment) 1 else 0)
        result = result * 31 + tagger.hashCode()
        return result
    }

    override fun toString(): String =
        "Screen(name=$name, isUserTagged=$isUserTagged, screenTagType=${ScreenTagTypes.nameOf(screenTagType)}, isFragment=$isFragment, tagger=$tagger)"
}
