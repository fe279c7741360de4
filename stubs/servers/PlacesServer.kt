package servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stands in for the Google Maps Platform web services host (maps.googleapis.com): Places
 * autocomplete (`place/autocomplete/json?input=`), reverse geocoding (`geocode/json?latlng=`) and
 * geocoding of a place (`geocode/json?place_id=`),
 * answered from the places it is given, in the services' JSON. A request without a key is denied,
 * as the service denies it. Mount it where the launcher serves that host.
 */
class PlacesServer(private val places: List<Place>) : HttpHandler {

    /** A place as the service knows it: its name, street, city, region, country and position. */
    data class Place(
        val id: String, val name: String, val street: String, val city: String, val region: String,
        val zip: String, val country: String, val countryCode: String, val lat: Double, val lng: Double,
    )

    override fun handle(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val path = exchange.requestURI.path
        val body = when {
            query["key"].isNullOrBlank() -> JSONObject().put("status", "REQUEST_DENIED").put("error_message", "The provided API key is invalid.")
            path.endsWith("place/autocomplete/json") -> autocomplete(query["input"].orEmpty())
            path.endsWith("geocode/json") && "place_id" in query -> places.firstOrNull { it.id == query["place_id"] }?.let(::found)
                ?: JSONObject().put("status", "NOT_FOUND").put("results", JSONArray())
            path.endsWith("geocode/json") -> reverse(query["latlng"].orEmpty())
            else -> JSONObject().put("status", "INVALID_REQUEST")
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun Place.secondary() = "$city, $region, $country"

    /** The places whose name or street contains the input, any case. */
    private fun autocomplete(input: String): JSONObject {
        val found = places.filter { input.isNotBlank() && (it.name.contains(input, true) || it.street.contains(input, true)) }
        return JSONObject().put("status", if (found.isEmpty()) "ZERO_RESULTS" else "OK").put("predictions", JSONArray(found.map {
            JSONObject().put("place_id", it.id).put("description", "${it.name}, ${it.secondary()}")
                .put("structured_formatting", JSONObject().put("main_text", it.name).put("secondary_text", it.secondary()))
        }))
    }

    /** The place nearest to "lat,lng", with its address components. */
    private fun reverse(latLng: String): JSONObject {
        val (lat, lng) = latLng.split(',').map { it.trim().toDoubleOrNull() ?: return JSONObject().put("status", "INVALID_REQUEST") }
        val place = places.minByOrNull { (it.lat - lat) * (it.lat - lat) + (it.lng - lng) * (it.lng - lng) }
            ?: return JSONObject().put("status", "ZERO_RESULTS").put("results", JSONArray())
        return found(place)
    }

    /** The geocoding answer for [place], with its address components. */
    private fun found(place: Place): JSONObject {
        fun component(long: String, short: String, type: String) =
            JSONObject().put("long_name", long).put("short_name", short).put("types", JSONArray(listOf(type, "political")))
        val result = JSONObject().put("place_id", place.id).put("formatted_address", "${place.street}, ${place.city} ${place.zip}, ${place.country}")
            .put("address_components", JSONArray(listOf(component(place.street, place.street, "route"), component(place.city, place.city, "locality"),
                component(place.region, place.region, "administrative_area_level_1"), component(place.zip, place.zip, "postal_code"),
                component(place.country, place.countryCode, "country"))))
            .put("geometry", JSONObject().put("location", JSONObject().put("lat", place.lat).put("lng", place.lng)))
        return JSONObject().put("status", "OK").put("results", JSONArray(listOf(result)))
    }
}
