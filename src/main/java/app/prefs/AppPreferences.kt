/*
 * Persists app state in one SharedPreferences store, which callers must assign to preferences
 * before any read or write. Object values such as the hub, address, hub list, wishlist, delivery
 * instruction and review baseline are stored as Gson JSON strings. They are rebuilt on each read
 * through TypeHolder type tokens, so every getter call parses afresh and returns new objects.
 * Plain strings are stored as they are. A missing entry reads back as null, an empty list or a
 * default object rather than an error.
 */
package app.prefs

import android.content.SharedPreferences
import androidx.core.content.edit
import app.product.WishlistData
import com.google.gson.Gson
import delivery.DeliveryInstruction
import json.TypeHolder
import places.address.Address
import places.address.Hub
import java.util.LinkedList
import java.util.Queue
import review.ReviewBaseline

/**
 * Shared Preference for storing data.
 */
object AppPreferences {
    private const val PREF_RECENT_SEARCH_LIST_KEY = "recent_search_list"
    private const val PREF_RECENT_HANDEL_LIST_KEY = "recent_handel_list"
    private const val PREF_DELIVERY_INSTRUCTION_KEY = "delivery_instruction"
    private const val CHECKOUT_ID = "checkout_id"
    private const val HUB_ADDRESS = "HUB_ADDRESS"
    private const val HUB_LIST = "HUB_LIST"
    private const val SERVICE_TYPE = "SERVICE_TYPE"
    private const val WISHLIST = "WISHLIST"
    private const val SELECTED_ADDRESS = "EVTATEC_SELECTED_ADDRESS"
    private const val KEY_REVIEW_BASELINE = "review_baseline_cache"

    /** Cached review baseline, or an empty one when nothing is stored. */
    val reviewBaseline: ReviewBaseline
        get() {
            // getString is a platform call that may give null, so both a missing key and a null
            // result fold into the empty string handled next.
            val s = preferences.getString(KEY_REVIEW_BASELINE, "") ?: ""
            return if (s.isEmpty()) ReviewBaseline(null)
            else Gson().fromJson<ReviewBaseline>(s, object : TypeHolder<ReviewBaseline>() {}.type)
        }


    /**
     * With no SERVICE_TYPE entry this yields "scheduled_delivery". Because setServiceType(null)
     * removes the key, a cleared value also reads back as that default rather than null.
     */
    val serviceType: String?
        get() = preferences.getString(SERVICE_TYPE, "scheduled_delivery")

    /**
     * setHubAddress(null) writes the empty string, which this getter turns back into null, so a
     * cleared hub and a never-set hub look the same.
     */
    val hubAddress: Hub?
        get() {
            val hubJson: String = preferences.getString(HUB_ADDRESS, "") ?: ""
            return if (hubJson != "") {
                Gson().fromJson(hubJson, object : TypeHolder<Hub>() {}.type)
            } else null
        }

    val selectedAddress: Address?
        get() {
            val addressJson: String = preferences.getString(SELECTED_ADDRESS, "") ?: ""
            return if (addressJson != "") {
                Gson().fromJson(addressJson, object : TypeHolder<Address>() {}.type)
            } else null
        }

    /**
     * An empty string gives a new empty ArrayList. A stored "[]" from setHubList(emptyList()) also
     * parses to an empty list.
     */
    val hubList: List<Hub>
        get() {
            val hubListJson: String = preferences.getString(HUB_LIST, "") ?: ""
            return if (hubListJson == "") {
                ArrayList()
            } else {
                Gson().fromJson(hubListJson, object : TypeHolder<List<Hub>>() {}.type)
            }
        }

    val wishlist: List<WishlistData>
        get() {
            val hubListJson: String = preferences.getString(WISHLIST, "") ?: ""
            return if (hubListJson == "") {
                ArrayList()
            } else {
                Gson().fromJson(hubListJson, object : TypeHolder<List<WishlistData>>() {}.type)
            }
        }

    /**
     * Only a missing key counts as no history here. The JSON comes already serialized through
     * setRecentSearchList, so it must be a JSON array of strings for this parse to succeed.
     */
    val recentSearchList: Queue<String>
        get() {
            val recentSearchListJson =
                preferences.getString(PREF_RECENT_SEARCH_LIST_KEY, null)
            return if (recentSearchListJson != null) {
                val type = object : TypeHolder<LinkedList<String?>?>() {}.type
                gson.fromJson<Queue<String>?>(recentSearchListJson, type)!!
            } else {
                LinkedList()
            }
        }
    /**
     * Parses the same way as recentSearchList but under its own key, so the two histories never
     * mix.
     */
    val recentHandelList: Queue<String>
        get() {
            val recentSearchListJson =
                preferences.getString(PREF_RECENT_HANDEL_LIST_KEY, null)
            return if (recentSearchListJson != null) {
                val type = object : TypeHolder<LinkedList<String?>?>() {}.type
                gson.fromJson<Queue<String>?>(recentSearchListJson, type)!!
            } else {
                LinkedList()
            }
        }

    val deliveryInstruction: DeliveryInstruction
        get() {
            val deliveryInstructionJson: String =
                preferences.getString(PREF_DELIVERY_INSTRUCTION_KEY, "") ?: ""
            return if (deliveryInstructionJson == "") {
                // Missing or empty JSON gives the default instruction, with nothing asked.
                DeliveryInstruction()
            } else {
                Gson().fromJson(
                    deliveryInstructionJson,
                    object : TypeHolder<DeliveryInstruction>() {}.type
                )
            }
        }


    /** Call forms of the getters above, as most screens and repositories read them. */
    @JvmName("readServiceType")
    fun getServiceType(): String? = serviceType

    @JvmName("readHubAddress")
    fun getHubAddress(): Hub? = hubAddress

    @JvmName("readSelectedAddress")
    fun getSelectedAddress(): Address? = selectedAddress

    /** [selectedAddress], named after the key it is stored under. */
    fun getSelectedEvtatecAddress(): Address? = selectedAddress

    @JvmName("readWishlist")
    fun getWishlist(): List<WishlistData> = wishlist

    /**
     * This shared instance is used only by the two recent-list getters. The other reads and writes
     * each build their own Gson.
     */
    val gson = Gson()
    /**
     * Must be set before any member touches storage; otherwise access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preferences: SharedPreferences

    /**
     * A null hub is stored as the empty string rather than removed, which matches what hubAddress
     * treats as absent.
     */
    fun setHubAddress(hubData: Hub?) {
        if (hubData == null) setHubAddressJson("") else {
            val json = Gson().toJson(hubData)
            setHubAddressJson(json)
        }

    }

    /**
     * The string must be empty or valid Hub JSON, because hubAddress parses whatever is stored
     * here.
     */
    fun setHubAddressJson(hub: String) {
        preferences.edit {
            putString(HUB_ADDRESS, hub)
            apply()
        }
    }

    fun setHubList(hubList: List<Hub>) {
        val json = Gson().toJson(hubList)
        preferences.edit {
            putString(HUB_LIST, json)
            apply()
        }
    }

    /**
     * A null id removes the checkout_id entry, since putString with null acts as a remove.
     */
    fun setCheckoutId(chId: String?) {
        preferences.edit {
            putString(CHECKOUT_ID, chId)
            apply()
        }
    }


    /**
     * Passing null removes the entry, after which recentSearchList returns a fresh empty
     * LinkedList.
     */
    fun setRecentSearchList(recentSearchListJson: String?) {
        preferences.edit {
            putString(PREF_RECENT_SEARCH_LIST_KEY, recentSearchListJson)
            apply()
        }
    }

    fun setRecentHandelList(recentHandelListJson: String?) {
        preferences.edit {
            putString(PREF_RECENT_HANDEL_LIST_KEY, recentHandelListJson)
            apply()
        }
    }

    fun setServiceType(serviceType: String?) {
        preferences.edit {
            putString(SERVICE_TYPE,serviceType)
            apply()
        }
    }

    /**
     * The stored instruction is replaced as a whole, with no merge into the previous value.
     */
    fun setDeliveryInstruction(deliveryInstruction: DeliveryInstruction) {
        val deliveryInstructionJson: String = Gson().toJson(deliveryInstruction)
        preferences.edit {
            putString(
                PREF_DELIVERY_INSTRUCTION_KEY,
                deliveryInstructionJson
            )
            apply()
        }
    }

    /** Call form of [reviewBaseline]. */
    @JvmName("readReviewBaseline")
    fun getReviewBaseline(): ReviewBaseline = reviewBaseline

    /** Stores the signed-in customer's name; null removes it. */
    fun setUserName(name: String?) {
        // The core-ktx edit block applies the change asynchronously once the block ends, so no
        // explicit apply is needed here.
        preferences.edit { putString("user_name", name) }
    }

    /** Stores the signed-in customer's e-mail; null removes it. */
    fun setUserEmail(email: String?) {
        preferences.edit { putString("user_email", email) }
    }
}
