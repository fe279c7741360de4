package app.account;

import app.graph.GraphSchema;

import graphql.ConnectionBuilder;
import graphql.GraphQlBuilder;

public final class OrdersQuery implements GraphSchema.CustomerQueryDefinition {
    public final String after;
    public final int first;

    @Override
    public final void define(GraphSchema.CustomerQuery customerQuery) {
        customerQuery.startField("orders");
        StringBuilder sb = customerQuery.builder;
        GraphSchema.CustomerQuery.OrdersArguments arguments = customerQuery.new OrdersArguments(sb);
        // first is an int, so the boxed value is never null and the argument is always written.
        Integer firstValue = this.first;
        if (firstValue != null) {
            arguments.addArgument("first");
            sb.append(firstValue);
        }
        // after is left out entirely when it is null.
        String str = this.after;
        if (str != null) {
            arguments.addArgument("after");
            GraphQlBuilder.appendQuoted(str, sb);
        }
        // reverse is always sent as true.
        Boolean bool = Boolean.TRUE;
        if (bool != null) {
            arguments.addArgument("reverse");
            sb.append(bool);
        }
        ConnectionBuilder.end(arguments);
        sb.append('{');
        GraphSchema.OrderConnectionQuery orderConnectionQuery = new GraphSchema.OrderConnectionQuery(sb);
        orderConnectionQuery.startField("nodes");
        sb.append('{');
        QueryWritersKt.writeOrderFields(new GraphSchema.OrderBuilder(sb));
        sb.append('}');
        orderConnectionQuery.startField("pageInfo");
        sb.append('{');
        GraphSchema.PageInfoQuery pageInfoQuery = new GraphSchema.PageInfoQuery(sb);
        pageInfoQuery.hasNextPage();
        pageInfoQuery.endCursor();
        sb.append('}');
        // totalCount has no selection of its own. The brace after it closes the connection.
        orderConnectionQuery.startField("totalCount");
        sb.append('}');
    }

    public OrdersQuery(int first, String after) {
        this.first = first;
        this.after = after;
    }
}
