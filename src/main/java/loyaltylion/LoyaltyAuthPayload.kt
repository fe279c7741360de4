package loyaltylion

/**
 * What the loyalty page needs to sign the customer in: the program [token], the customer's id and
 * email, and the [authDate] with the [authToken] hash made from them and the program secret.
 */
data class LoyaltyAuthPayload(
    val token: String,
    val customerId: String,
    val customerEmail: String,
    val authDate: String,
    val authToken: String
)
