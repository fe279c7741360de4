/*
 * Recommendation sources that Moshi parses from JSON strings equal to these names.
 */
package app.widget.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class RecommendationSource {
    remote,
    recently_viewed,
    previously_ordered
}
