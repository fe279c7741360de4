package masking

import tracking.Tracker

/**
 * The views hidden from the capture being drawn, handed over before each capture.
 */
class OccludedViewHolder {
    @Volatile
    var views: List<Tracker> = emptyList()
}
