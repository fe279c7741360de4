package app.account

import app.graph.GraphSchema
import app.graph.builder.ConnectionBuilder
import app.graph.selection.ProductSelection

/**
 * Writes a product field with the handle argument, then the ProductSelection fields inside braces.
 */
class ProductByHandleQuery (
    val handle: String
    ): Function1<GraphSchema.QueryRoot, Unit> {
        @Suppress("RedundantNullableReturnType")
        override fun invoke(query: GraphSchema.QueryRoot): Unit {
            val name = "product"
            val selection = ProductSelection()
            // product
            query.field(name)
            
            val sb = query.sb
            val arguments = app.graph.ProductFieldBuilder(sb)
            arguments.handle(handle)
            ConnectionBuilder.append(arguments)
            sb.append('{') // {
            selection.write(GraphSchema.ProductBuilder(sb))
            sb.append('}')
        }
    }
