package app.authentication

import android.app.Activity
import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import places.address.OMFHub

/**
 * After signing in, delivers from [hub] when the shop has no pickup: the scheduled delivery
 * service with that hub. [activity] is the screen the sign-in ran on.
 */
internal fun HubViewModel.selectHub(activity: Activity?, hub: OMFHub) =
    selectServiceAndHub("scheduled_delivery", hub)
