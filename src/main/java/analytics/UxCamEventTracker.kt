package analytics

import android.content.Context
import com.uxcam.UXCam

/**
 * Name and params are forwarded unchanged to the session recording; params may be null.
 */
class UxCamEventTracker(context: Context) : EventTracker {
  override fun track(event: AnalyticsEvent) {
    UXCam.logEvent(event.name, event.params)
  }
}
