package app.network

/*
 * The merchant the app shows and the status of the pages it loads, as the onboarding screens read
 * and write them; see [NetworkPreference].
 */

fun getMerchantId(): String? = NetworkPreference.getMerchantId()

fun setMerchantId(value: String?) = NetworkPreference.setMerchantId(value)

fun setPageStatus(value: String) = NetworkPreference.setPageStatus(value)
