package app.account

import app.graph.GraphSchema

class LocalizationQueryBuilder : (GraphSchema.QueryRoot) -> Unit {
    // Writes: localization { availableCountries { currency { name isoCode symbol } name isoCode } }
    override fun invoke(queryRoot: GraphSchema.QueryRoot) {
        queryRoot.addField("localization")
        val builder = queryRoot.queryBuilder
        // Each '{' opens the selection set of the field added just before it. The three opened
        // here close at the final two appends.
        builder.append('{')
        GraphSchema.LocalizationQuery(builder).addField("availableCountries")
        builder.append('{')
        val country = GraphSchema.CountryQuery(builder)
        country.addField("currency")
        builder.append('{')
        val currency = GraphSchema.CurrencyQuery(builder)
        currency.addField("name")
        currency.addField("isoCode")
        currency.addField("symbol")
        builder.append('}')
        country.addField("name")
        country.addField("isoCode")
        builder.append('}').append('}')
    }

    companion object {
        /**
         * The builder holds no state, so one shared instance serves every query.
         */
        val instance = LocalizationQueryBuilder()
    }
}
