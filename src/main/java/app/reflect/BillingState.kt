package app.reflect

/**
 * What the connection to the Play billing service left behind.
 */
object BillingState {
    /**
     * The billing service interface of the last connection, or null while not connected or when the
     * service could not be reached.
     */
    @Volatile
    @JvmStatic
    var billingService: Any? = null
}
