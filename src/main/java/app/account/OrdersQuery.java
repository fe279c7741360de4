/*
 * Writes a Storefront customer orders selection with paging arguments into the query's shared
 * StringBuilder. It requests order nodes through the shared order field writer, then page info and
 * the total count.
 */
package app.account;

import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.Arguments;
import com.shopify.graphql.support.Query;

public final class OrdersQuery implements Storefront.CustomerQueryDefinition {
    public final String after;
    public final int first;

    @Override
    public final void define(Storefront.CustomerQuery customerQuery) {
        customerQuery.startField("orders");
        StringBuilder sb = customerQuery.builder;
        Storefront.CustomerQuery.OrdersArguments arguments = customerQuery.new OrdersArguments(sb);
        Integer firstValue = this.first;
        // first is boxed from an int, so this argument is always written. after is written as a
        // quoted string only when it is non-null.
        if (firstValue != null) {
            arguments.startArgument("first");
            sb.append(firstValue);
        }
        String str = this.after;
        if (str != null) {
            arguments.startArgument("after");
            Query.appendQuotedString(sb, str);
        }
        // reverse is always written as true.
        Boolean bool = Boolean.TRUE;
        if (bool != null) {
            arguments.startArgument("reverse");
            sb.append(bool);
        }
        Arguments.end(arguments);
        sb.append('{');
        Storefront.OrderConnectionQuery orderConnectionQuery = new Storefront.OrderConnectionQuery(sb);
        orderConnectionQuery.startField("nodes");
        sb.append('{');
        QueryWritersKt.writeOrderFields(new Storefront.OrderQuery(sb));
        sb.append('}');
        orderConnectionQuery.startField("pageInfo");
        sb.append('{');
        Storefront.PageInfoQuery pageInfoQuery = new Storefront.PageInfoQuery(sb);
        // hasNextPage and endCursor give the caller what it needs to know whether another page
        // exists and what to pass as after.
        pageInfoQuery.hasNextPage();
        pageInfoQuery.endCursor();
        sb.append('}');
        orderConnectionQuery.startField("totalCount");
        // Closes the orders selection opened by the brace appended after the arguments.
        sb.append('}');
    }

    public OrdersQuery(int first, String after) {
        this.first = first;
        this.after = after;
    }
}
