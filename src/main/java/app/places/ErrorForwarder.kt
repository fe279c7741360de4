/*
 * Passes a geocode error string straight through to the GeocodeErrorHandler callback.
 */
package app.places

import app.map.location.GeocodeErrorHandler

internal class ErrorForwarder(private val callback: GeocodeErrorHandler) {
    operator fun invoke(error: String) {
        callback(error)
    }
}
