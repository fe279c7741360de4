/*
 * Player effect carrying an error message and a numeric code for collectors.
 */
package player

data class PlayerErrorEffect(val message: String, val code: Int) : PlayerEffect()
