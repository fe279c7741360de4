package app.service.type

import androidx.annotation.RawRes
import androidx.annotation.StringRes

/**
 * Title, description and animation resources that ServiceSelectionDialog shows.
 */
interface ServiceType {
    @get:StringRes
    val titleRes: Int

    @get:StringRes
    val descriptionRes: Int

    // Raw resource of the Lottie animation shown for this service type
    @get:RawRes
    val iconRes: Int
}
