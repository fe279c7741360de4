package app.session

import app.network.NetworkPreference
import omf.user.OMFUser

/** The signed-in customer's stored account, or null when nobody is signed in. */
fun getAccount(): OMFUser? = NetworkPreference.getAccount()
