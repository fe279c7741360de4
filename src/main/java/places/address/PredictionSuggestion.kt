/*
 * Adapts a Places autocomplete prediction to SearchSuggestion, using its place id, its primary
 * text as title and its secondary text as subtitle, with no character style applied.
 */
package places.address

import com.google.android.libraries.places.api.model.AutocompletePrediction

class PredictionSuggestion(val prediction: AutocompletePrediction) : SearchSuggestion {

    override val id: String
        get() = prediction.placeId
    override val subtitle: String
        get() = prediction.getSecondaryText(null).toString()
    override val title: String
        get() = prediction.getPrimaryText(null).toString()
}
