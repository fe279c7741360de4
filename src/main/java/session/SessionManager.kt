package session

import app.network.NetworkPreference
import app.prefs.AppPreferences
import omf.user.OMFUser
import places.address.OMFHub

/** The signed-in customer's session as the sign-in screen reads it. */
object SessionManager {

    /** The signed-in customer with the hubs near the selected address; null when nobody is signed in. */
    fun currentUser(): CurrentUser? = NetworkPreference.getAccount()?.let { CurrentUser(it, AppPreferences.hubList) }

    class CurrentUser(val account: OMFUser, val hubs: List<OMFHub>)
}
