/*
 * Persists the app's merchant, session and account values in one SharedPreferences and mirrors the
 * login flag in a StateFlow. preferences is lateinit and must be assigned before anything that
 * reads or writes it, including the first access to loginState or isLoggedIn. The account is kept
 * as Gson JSON under ACCOUNT_INFO, where an empty string means no account. clearSession resets the
 * stored session keys and also wipes the WebView cookie store.
 */
package app.network

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.util.Log
import android.webkit.CookieManager
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.network.core.dto.boot.InitResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import omf.user.OMFUser

@SuppressLint("StaticFieldLeak")
object NetworkPreference {
    lateinit var preferences: SharedPreferences

    /**
     * Held only in memory: nothing here writes it to preferences, so it starts as null in each new
     * process.
     */
    var initResponse: InitResponse? = null
        get() {
            return if (field != null) field else null
        }

    @SuppressLint("ApplySharedPref")
    fun setMerchantId(value: String?) {
        preferences.edit {
            this.putString("merchant_id", value)
            apply()
        }
    }

    fun getMerchantId(): String? {
        return preferences.getString("merchant_id", null)
    }

    @SuppressLint("ApplySharedPref")
    fun setPageStatus(value: String) {
        preferences.edit { putString(
            "page_status", value)
            apply()
        }
    }

    fun getCookies(): MutableSet<String> {
        // The result is copied because SharedPreferences forbids modifying the set getStringSet
        // returns; callers may edit the copy freely.
        return HashSet(preferences.getStringSet("PREF_COOKIES", HashSet<String>()) ?: HashSet())
    }

    fun getDeviceId(): String {
        // An unset id reads as an empty string rather than null.
        return preferences.getString("device_id", null) ?: ""
    }

    fun getAccessToken(): String? {
        return preferences.getString("access_token", null)
    }

    @SuppressLint("ApplySharedPref")
    fun setAccessToken(value: String?) {
        preferences.edit {
            putString(
                "access_token", value
            )
            apply()
        }
    }

    // user state
    @SuppressLint("ApplySharedPref")
    fun setLoggedIn(loggedIn: Boolean) {
        // The write runs later on the main thread, so reading isLoggedIn right after this call can
        // still return the old value.
        CoroutineScope(Dispatchers.Main).launch {
            Log.d("NetworkPreference", "isActive: $loggedIn")
            // When the value matches the flow, nothing is written or emitted, so collectors see no
            // repeat.
            if (loggedIn == isLoggedInFlow.value) {
                return@launch
            }
            preferences.edit {
                putBoolean("is_login", loggedIn)
                apply()
            }

            // Updates the flow's value, which loginState collectors then receive.
            isLoggedInFlow.emit(loggedIn)

            val savedUserState: Boolean = isLoggedInFlow.value

            Log.d("NetworkPreference", "savedUserState: $savedUserState")
        }

    }

    /**
     * Created on first use from the stored flag, defaulting to false when the key is missing.
     */
    private val isLoggedInFlow: MutableStateFlow<Boolean> by lazy {
        MutableStateFlow(preferences.getBoolean("is_login", false))
    }

    fun getCurrencyIso(): String? {
        return preferences.getString("CURRENCY_ISO", null)
    }

    val loginState get() = isLoggedInFlow

    fun hasPickup(): Boolean {
        return preferences.getBoolean("HAS_PICKUP", false)
    }

    @SuppressLint("ApplySharedPref")
    fun setAccountInfo(value: String) {
        preferences.edit {
            putString("ACCOUNT_INFO", value)
            apply()
        }
    }

    fun setAccessTokenExpireMillis(millis: Long) {
        preferences.edit {
            putLong("access_token_expire_milli", millis)
            apply()
        }
    }

    fun setAccount(user: OMFUser) {
        val gson = Gson()
        val json = gson.toJson(user)
        setAccountInfo(json)
    }

    @set:JvmName("assignAccount")
    var account: OMFUser?
        get() {
            // An empty string marks no account; any other text must be valid OMFUser JSON, or Gson
            // throws.
            val str = preferences.getString("ACCOUNT_INFO", "") ?: ""
            val gson = Gson()
            if (str != "") {
                return gson.fromJson(
                    str, object : TypeToken<OMFUser?>() {
                    }.type
                )
            } else {
                return null
            }
        }
        // A null account is stored as "", which reads back as null.
        set(value) {
            if (value != null) setAccount(value) else setAccountInfo("")
        }

    /** The stored account, in the call form most screens read it with. */
    @JvmName("readAccount")
    fun getAccount(): OMFUser? = account

    /** The signed-in customer's id with only its digits, as the push and device calls send it. */
    fun getCustomerId(): String? = account?.sanitizedUserId

    /** The signed-in customer's stored account. */
    fun getUser(): OMFUser? = account

    /** Marks this device as registered for the signed-in customer. */
    fun setDeviceRegistered() {
        preferences.edit {
            putBoolean("device_registered", true)
            apply()
        }
    }

    /** Reads the stored login flag; setting it goes through [setLoggedIn]. */
    @set:JvmName("assignLoggedIn")
    var isLoggedIn: Boolean
        get() = isLoggedInFlow.value
        set(value) = setLoggedIn(value)

    /**
     * Hands out the mutable flow itself, so any holder can change the in-memory login state
     * without touching preferences.
     */
    @JvmName("readLoginState")
    fun getLoginState(): MutableStateFlow<Boolean> = loginState

    /** The customer access token, read and written through the token's getter and setter. */
    var accessToken: String?
        @JvmName("readAccessToken") get() = getAccessToken()
        @JvmName("writeAccessToken") set(value) = setAccessToken(value)

    /** When the customer access token expires, in epoch millis; 0 when none is stored. */
    var accessTokenExpireMillis: Long
        get() = preferences.getLong("access_token_expire_milli", 0L)
        @JvmName("writeAccessTokenExpireMillis") set(value) = setAccessTokenExpireMillis(value)

    /**
     * setLoggedIn(false) is applied asynchronously while the other resets happen now;
     * removeAllCookies(null) runs without a completion callback, and flush then writes the cookie
     * store to storage.
     */
    fun clearSession() {
        setLoggedIn(false)
        preferences.edit { remove("PREF_COOKIES") }
        setAccessToken(null)
        setAccessTokenExpireMillis(0L)
        setAccountInfo("")
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }
}
