/*
 * Returns a Storefront Country's name string, used as a list key.
 */
package app.ui.components2

import com.shopify.buy3.Storefront.Country

object CurrencyNameMapper : Function1<Country, String> {
    override fun invoke(country: Country): String {
        return country["name"] as String
    }

}
