/*
 * Tracks whether the active network offers internet access and pushes that flag to registered
 * callbacks. The first listener triggers one system network request with a shared callback, and
 * each network event recomputes the flag and calls every listener.
 */
package network

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import sdk.core.ServiceLocator
import java.util.concurrent.CopyOnWriteArrayList

object NetworkMonitor {

    /**
     * Copy-on-write so listeners can be added while a notification is iterating.
     */
    private val listeners = CopyOnWriteArrayList<(Boolean) -> Unit>()
    private var networkRequest: NetworkRequest? = null
    private val callback = NetworkChangeCallback()

    val connectivityManager: ConnectivityManager
        get() = ServiceLocator.resolveSettings().applicationContext.getSystemService(ConnectivityManager::class.java)!!

    class NetworkChangeCallback : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = notifyListeners()
        override fun onLost(network: Network) = notifyListeners()
        override fun onUnavailable() = notifyListeners()
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) = notifyListeners()
        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) = notifyListeners()
    }

    fun addListener(listener: (Boolean) -> Unit) {
        // A null request marks the system callback as not yet registered.
        if (networkRequest == null) {
            ServiceLocator.getLogger().log("Attached network monitor", null)
            networkRequest = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
            connectivityManager.requestNetwork(networkRequest!!, callback)
        }
        listeners.add(listener)
    }

    fun notifyListeners() {
        // Checks the active network, not the one in the event; with no active network the
        // capabilities are null and listeners get false.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        val isConnected = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        listeners.forEach { it(isConnected) }
    }

    private object AvailabilityLogger : (Boolean) -> Unit {
        override fun invoke(available: Boolean) {
            ServiceLocator.getLogger().log("Network ${if (available) "available" else "unavailable"}", null)
        }
    }

    /**
     * Runs after the fields above are set, so this first addListener sees an empty list and a null
     * request.
     */
    init {
        addListener(NetworkMonitor.AvailabilityLogger)
    }
}
