package omf.user

/**
 * The signed-in customer as the account screens read it.
 */
typealias AccountResponse = OMFUser
