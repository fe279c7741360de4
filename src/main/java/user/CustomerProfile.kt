package user

import omf.user.OMFUser

/** The signed-in customer's profile, as the customer queries read it and the session stores it. */
typealias CustomerProfile = OMFUser
