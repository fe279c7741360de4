/*
 * Adds a localization selection of available countries and their currencies to a Storefront query
 * root. It writes field names and raw braces into the one builder that every query object created
 * here shares, so the call order sets the nesting.
 */
package app.account

import com.shopify.buy3.Storefront

class LocalizationQueryBuilder : (Storefront.QueryRootQuery) -> Unit {
    // Writes: localization { availableCountries { currency { name isoCode symbol } name isoCode } }
    override fun invoke(queryRoot: Storefront.QueryRootQuery) {
        queryRoot.startField("localization")
        val builder = queryRoot.builder
        builder.append('{')
        Storefront.LocalizationQuery(builder).startField("availableCountries")
        builder.append('{')
        val country = Storefront.CountryQuery(builder)
        country.startField("currency")
        builder.append('{')
        val currency = Storefront.CurrencyQuery(builder)
        currency.startField("name")
        currency.startField("isoCode")
        currency.startField("symbol")
        builder.append('}')
        country.startField("name")
        country.startField("isoCode")
        // Closes availableCountries, then localization.
        builder.append('}').append('}')
    }

    companion object {
        val instance = LocalizationQueryBuilder()
    }
}
