package app.account;

import app.graph.GraphSchema;

public final class ProductFiltersQuery implements GraphSchema.CollectionQueryDefinition {
    /**
     * Creates a fresh builder and passes the value to it before returning it.
     */
    public static androidx.media3.common.a_2.a_3 newMediaBuilder(String value) {
        androidx.media3.common.a_2.a_3 builder = new androidx.media3.common.a_2.a_3();
        builder.c(value);
        return builder;
    }

    @Override
    public final void define(GraphSchema.CollectionQuery collectionQuery) {
        // Each filter selects id, label, type and a nested values selection.
        collectionQuery.startField("productFilters");
        StringBuilder sb = collectionQuery.builder;
        sb.append('{');
        GraphSchema.FilterQuery filterQuery = new GraphSchema.FilterQuery(sb);
        filterQuery.startField("id");
        filterQuery.startField("label");
        filterQuery.startField("type");
        filterQuery.startField("values");
        sb.append('{');
        GraphSchema.FilterValueQuery filterValueQuery = new GraphSchema.FilterValueQuery(sb);
        filterValueQuery.id();
        filterValueQuery.label();
        filterValueQuery.count();
        filterValueQuery.input();
        // The first brace closes values and the second closes productFilters.
        sb.append('}');
        sb.append('}');
    }
}
