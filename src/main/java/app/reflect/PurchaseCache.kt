package app.reflect

import android.content.Context
import android.os.Bundle
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency
import org.json.JSONObject

/**
 * Logs the purchases the billing library reports as purchase app events, each once, and paces the
 * purchase history reads. What was logged is kept in the app's preferences.
 */
object PurchaseCache {
    private const val PREFERENCES = "app.reflect.PurchaseCache"
    private const val LAST_HISTORY_QUERY = "last_history_query"
    private const val LOGGED_TOKENS = "logged_purchase_tokens"
    private const val HISTORY_QUERY_INTERVAL_MS = 24 * 60 * 60 * 1000L

    /**
     * True when the purchase history was not read during the last day; answering true starts a new
     * day.
     */
    @JvmStatic
    fun isHistoryQueryEnabled(): Boolean {
        val preferences = preferences()
        val now = System.currentTimeMillis()
        if (now - preferences.getLong(LAST_HISTORY_QUERY, 0L) < HISTORY_QUERY_INTERVAL_MS) {
            return false
        }
        preferences.edit().putLong(LAST_HISTORY_QUERY, now).apply()
        return true
    }

    /**
     * Logs each purchase of [purchases] not logged before, priced from its entry in [skuDetails].
     * A purchase with no product details or no price currency is left for a later call.
     */
    @JvmStatic
    fun logPurchases(purchases: Map<String, JSONObject>, skuDetails: Map<String, JSONObject>?) {
        if (purchases.isEmpty() || skuDetails == null) return
        val preferences = preferences()
        val logged = HashSet(preferences.getStringSet(LOGGED_TOKENS, emptySet()).orEmpty())
        val logger = AppEventsLogger.newLogger(FacebookSdk.getApplicationContext())
        for ((productId, purchase) in purchases) {
            val token = purchase.optString("purchaseToken")
            if (token.isEmpty() || token in logged) continue
            val details = skuDetails[productId] ?: continue
            val currencyCode = details.optString("price_currency_code")
            if (currencyCode.isEmpty()) continue
            val amount = BigDecimal.valueOf(details.optLong("price_amount_micros")).movePointLeft(6)
            val currency = Currency.getInstance(currencyCode)
            val parameters = Bundle().apply {
                putString("product_id", productId)
                putString("product_type", details.optString("type"))
                putString("product_title", details.optString("title"))
                putLong("purchase_time", purchase.optLong("purchaseTime"))
            }
            logger.logPurchase(amount, currency, parameters)
            logged.add(token)
        }
        preferences.edit().putStringSet(LOGGED_TOKENS, logged).apply()
    }

    private fun preferences() =
        FacebookSdk.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
}
