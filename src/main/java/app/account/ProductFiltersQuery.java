/*
 * Writes the productFilters selection of a Storefront search result connection. It asks for each
 * filter's id, label, type and values, and for each value its id, label, count and input.
 */
package app.account;

import com.shopify.buy3.Storefront;

public final class ProductFiltersQuery implements Storefront.SearchResultItemConnectionQueryDefinition {
    @Override
    public final void define(Storefront.SearchResultItemConnectionQuery collectionQuery) {
        collectionQuery.startField("productFilters");
        StringBuilder sb = collectionQuery.builder;
        sb.append('{');
        Storefront.FilterQuery filterQuery = new Storefront.FilterQuery(sb);
        filterQuery.startField("id");
        filterQuery.startField("label");
        filterQuery.startField("type");
        filterQuery.startField("values");
        sb.append('{');
        Storefront.FilterValueQuery filterValueQuery = new Storefront.FilterValueQuery(sb);
        filterValueQuery.id();
        filterValueQuery.label();
        filterValueQuery.count();
        filterValueQuery.input();
        // Closes values and then productFilters, matching the two braces appended by hand above.
        sb.append('}');
        sb.append('}');
    }
}
