/*
 * Wraps customer-address and store lookups of a GraphQL storefront API as suspend functions that
 * return app models. Each method builds a query or mutation with CheckoutRequests, sends it
 * through getClient(), and turns the callback-style enqueue into a coroutine result with
 * suspendCoroutine, resuming from the Success or Failure branch. The four customer-address
 * operations first obtain a customer access token from getAccessToken() and pass it into the
 * request; getLocations and getShipsToCountries send no token. Responses are mapped to OMFAddress
 * and OMFHub values. Request failures are thrown back to the caller, except in getLocations, which
 * returns an empty list instead.
 */
package app.account

import kotlinx.coroutines.CoroutineDispatcher
import app.config.ConfigApiManager
import logging.Logger
import app.network.NetworkApi
import app.graph.GraphResult
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import places.address.OMFAddress
import places.address.OMFHub
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class AddressRepository(
    val remoteDataSource: NetworkApi,
    cacheManager: CoroutineDispatcher?,
    configApiManager: ConfigApiManager
): BaseRepository(configApiManager) {

    /**
     * Creates an address for the signed-in customer and returns the copy the server stored. The
     * mutation selects both customerUserErrors and the new address, but only whether
     * customerAddress is present decides success or failure.
     */
    suspend fun createAddress(address: OMFAddress): OMFAddress {
        // The token is fetched before the mutation is built because customerAddressCreate needs it
        // as an argument.
        return getAccessToken().let { customerAccessToken ->
            val checkoutQuery = CheckoutRequests.buildMutation {
                // All ten address fields are copied one to one. updateAddress builds the same
                // input, so a field added to the model must be added in both places.
                val addressInput = Storefront.MailingAddressInput()
                    .setAddress1(address.address1)
                    .setAddress2(address.address2)
                    .setCity(address.city)
                    .setCountry(address.country)
                    .setCompany(address.company)
                    .setFirstName(address.firstName)
                    .setLastName(address.lastName)
                    .setPhone(address.phone)
                    .setProvince(address.province)
                    .setZip(address.zip)
                customerAddressCreate(customerAccessToken, addressInput) { payload ->
                    payload.customerUserErrors { userError ->
                        userError.field()
                            .message()
                    }
                        .customerAddress { mailingAddress ->
                            mailingAddress.addressFragment()
                        }
                }
            }
            // The coroutine stays suspended until the enqueue callback runs. The value or
            // exception passed to the continuation becomes this function's return value or thrown
            // exception.
            suspendCoroutine { continuation ->
                val deferred = getClient().mutateGraph(checkoutQuery)
                deferred.enqueue { result ->
                    when (result) {
                        is GraphResult.Success -> {
                            val appResponse = result.data.data
                            val addressNode = appResponse?.customerAddressCreate?.customerAddress
                            // A Success result can still carry no address, for example when the
                            // server answers with customerUserErrors. That case hands a fixed
                            // message to resumeWithError, and the server's own error messages are
                            // not passed on.
                            if (addressNode != null) {
                                Logger.log("address : $addressNode")
                                continuation.resume(OMFAddress.fromMap(addressNode))
                            } else {
                                Logger.log("Failed to Create customer Address")
                                resumeWithError("Failed to Create customer Address", continuation)
                            }
                        }

                        is GraphResult.Failure -> {
                            Logger.log(result.exception.message.toString())
                            // Transport or GraphQL failures are rethrown as the client's original
                            // exception, so callers catch that exception type.
                            continuation.resumeWithException(result.exception)
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes the customer address with the given id and returns the id the server reports as
     * deleted.
     */
    suspend fun deleteAddress(id: String): String {
        return getAccessToken().let { customerAccessToken ->
            val checkoutQuery = CheckoutRequests.buildMutation {
                // The id string is wrapped in a GraphQL ID, so it must be the full address id as
                // returned in address data, not a local index.
                customerAddressDelete(
                    ID(id),
                    customerAccessToken,
                    ){ payload ->
                    payload.customerUserErrors { userError ->
                        userError.field()
                            .message()
                    }
                        .deletedCustomerAddressId()
                }
            }
            suspendCoroutine { continuation ->
                val deferred = getClient().mutateGraph(checkoutQuery)
                deferred.enqueue { result ->
                    when (result) {
                        is GraphResult.Success -> {
                            Logger.log("Delete Customer Success")
                            val deletedCustomerAddressId = result.data.data?.customerAddressDelete?.deletedCustomerAddressId
                            // A successful response without deletedCustomerAddressId still resumes
                            // normally, with an empty string. Callers must treat that empty result
                            // as "nothing deleted", because no exception is raised.
                            continuation.resume(deletedCustomerAddressId ?: "")
                        }
                        is GraphResult.Failure -> {
                            Logger.log(result.exception.message.toString())
                            // Failures at the request level throw, unlike the missing-id case
                            // above.
                            continuation.resumeWithException(result.exception)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns up to `first` store locations, sorted by distance from selectedAddress.
     * Precondition: the address must have a latitude and a longitude, since the !! operators throw
     * NullPointerException before any request is sent.
     */
    suspend fun getLocations(first: Int, selectedAddress: OMFAddress): List<OMFHub> {
        val locationQuery = CheckoutRequests.buildQuery {
            // `first` sets the page size. hasNextPage is selected, but only this first page is
            // turned into results.
            locations({ args ->
                args.first(first)
                    .sortKey(Storefront.LocationSortKeys.DISTANCE)
                    .near(
                        Storefront.GeoCoordinateInput(
                            selectedAddress.latitude!!,
                            selectedAddress.longitude!!
                        )
                    )
            }) { connection ->
                connection.pageInfo { pageInfo ->
                    pageInfo.hasNextPage()
                }
                    .nodes { location ->
                        location.address { locationAddress ->
                            locationAddress.formatted()
                                .latitude()
                                .longitude()
                                .phone()
                        }
                            .name()
                    }
            }
        }
        return suspendCoroutine { continuation ->
            val deferred = getClient().queryGraph(locationQuery)
            deferred.enqueue { result ->
                when (result) {
                    is GraphResult.Success -> {
                        val appResponse = result.data.data

                        // A missing response or missing nodes also yields an empty list. Missing
                        // coordinates become 0.0, so a hub at 0.0, 0.0 means the position was
                        // unknown; a missing phone stays null.
                        val addressList = appResponse?.locations?.nodes?.map {
                            // Each location becomes one hub in server order, which is nearest
                            // first because of the DISTANCE sort key. The id is converted with
                            // toString().
                            OMFHub(
                                it.name,
                                it.id.toString(),
                                it.address.formatted,
                                it.address.latitude ?: 0.0,
                                it.address.longitude ?: 0.0,
                                it.address.phone
                            )
                        }?: arrayListOf()
                        continuation.resume(addressList)
                    }
                    is GraphResult.Failure -> {
                        Logger.log(result.exception.message.toString())
                        // Unlike the other methods, a failed request is not thrown. The caller
                        // gets an empty list, the same as for a search with no nearby locations,
                        // and only the log line tells the two apart.
                        continuation.resume(arrayListOf())
                    }
                }
            }
        }
    }

    /**
     * Returns the shop's shipping destination countries as two-letter country-code strings.
     */
    suspend fun getShipsToCountries(): List<String> {
        val getCountriesQuery = CheckoutRequests.buildQuery {
            shop { shopQuery ->
                shopQuery.shipsToCountries()
            }
        }
        return suspendCoroutine { continuation ->
            val deferred = getClient().queryGraph(getCountriesQuery)
            deferred.enqueue { result ->
                when (result) {
                    is GraphResult.Success -> {
                        val shop = result.data.data?.shop
                        val countries = shop?.shipsToCountries
                        // This check also covers a null shop or a response with no data, not only
                        // an empty list.
                        if (countries.isNullOrEmpty()) {
                            Logger.log("Failed to get StoreCountries")
                            // Fall back to the US when the shop lists no countries
                            continuation.resume(listOf("US"))
                        } else {
                            Logger.log("countries : $countries")
                            // Each entry is a Storefront country-code enum, and name gives its
                            // constant name. For example, CountryCode.CA becomes "CA", the same
                            // form as the fallback value.
                            val countryCodes = countries.map { it.name }
                            countryCodes?.let { countryCodes ->
                                continuation.resume(countryCodes)
                            }
                        }

                    }
                    is GraphResult.Failure -> {
                        Logger.log(result.exception.message.toString())
                        // Request failures still throw, so the fallback applies only to a
                        // successful response that lists no countries.
                        continuation.resumeWithException(result.exception)
                    }
                }
            }
        }
    }

    /**
     * Fetches the customer's saved addresses. args.first(50) caps the request at 50, and because
     * no page info is requested, any address past the fiftieth is never returned.
     */
    suspend fun getAddresses(): List<OMFAddress> {
        return getAccessToken().let { customerAccessToken ->
            val checkoutQuery = CheckoutRequests.buildQuery {
                customer(customerAccessToken) { customer ->
                    customer.addresses({ args -> args.first(50) }) { connection ->
                        connection.edges { edge ->
                            edge.node { node ->
                                node.addressFragment()
                            }
                        }
                    }
                }
            }

            suspendCoroutine { continuation ->
                val deferred = getClient().queryGraph(checkoutQuery)
                deferred.enqueue { result ->
                    when (result) {
                        is GraphResult.Success -> {
                            val appResponse = result.data.data
                            val addressList =
                                appResponse?.customer?.addresses?.edges
                            // A null customer, missing edges or an empty address book all resume
                            // with an empty list rather than an error, so an empty result cannot
                            // tell "no addresses" apart from "customer not found".
                            if (addressList.isNullOrEmpty()) {
                                continuation.resume(arrayListOf())
                            } else {
                                Logger.log("addressList : $addressList")
                                val list = addressList.map {
                                    // Every edge's node goes through OMFAddress.fromMap, the same
                                    // conversion createAddress and updateAddress use, and the list
                                    // keeps the server's edge order.
                                    OMFAddress.fromMap(it.node)
                                }
                                continuation.resume(list)
                            }

                        }

                        is GraphResult.Failure -> {
                            Logger.log(result.exception.message.toString())
                            // Request-level failures are rethrown to the caller.
                            continuation.resumeWithException(result.exception)
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the fields of the customer address with the given id and returns the server's
     * updated copy. The access token and the ID together choose which address changes.
     */
    suspend fun updateAddress(id: String, address: OMFAddress): OMFAddress {
        return getAccessToken().let { customerAccessToken ->
            val checkoutMutation = CheckoutRequests.buildMutation {
                // This input is built the same way as in createAddress, so every field is sent,
                // not just the ones that changed.
                val addressInput = Storefront.MailingAddressInput()
                    .setAddress1(address.address1)
                    .setAddress2(address.address2)
                    .setCity(address.city)
                    .setCountry(address.country)
                    .setCompany(address.company)
                    .setFirstName(address.firstName)
                    .setLastName(address.lastName)
                    .setPhone(address.phone)
                    .setProvince(address.province)
                    .setZip(address.zip)
                customerAddressUpdate(customerAccessToken,
                    ID(id),
                    addressInput) { payload ->
                    payload.customerUserErrors { userError ->
                        userError.field()
                            .message()
                    }
                        .customerAddress { mailingAddress ->
                            mailingAddress.addressFragment()
                        }
                }
            }
            suspendCoroutine { continuation ->
                val deferred = getClient().mutateGraph(checkoutMutation)
                deferred.enqueue { result ->
                    when (result) {
                        is GraphResult.Success -> {
                            val appResponse = result.data.data
                            val addressNode = appResponse?.customerAddressUpdate?.customerAddress
                            // This follows the same success rule as createAddress: a Success
                            // without customerAddress, for example one with only
                            // customerUserErrors, goes to resumeWithError with a fixed message.
                            if (addressNode != null) {
                                Logger.log("address : $addressNode")
                                continuation.resume(OMFAddress.fromMap(addressNode))
                            } else {
                                Logger.log("Failed to Update customer Address")
                                resumeWithError("Failed to Update customer Address", continuation)
                            }
                        }

                        is GraphResult.Failure -> {
                            Logger.log(result.exception.message.toString())
                            // Transport or GraphQL failures propagate as the original exception.
                            continuation.resumeWithException(result.exception)
                        }
                    }
                }
            }
        }
    }


}
