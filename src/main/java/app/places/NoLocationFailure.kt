/*
 * Throws LocationException when the fused client returned no location.
 */
package app.places

class NoLocationFailure {

    suspend operator fun invoke() = repeat(1) {
        throw LocationException("Cannot get location")
    }

}
