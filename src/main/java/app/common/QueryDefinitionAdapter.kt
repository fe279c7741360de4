package app.common

import app.account.FunctionConsumerAdapter

/** Adapts a query-writing lambda to the query definition the Storefront query takes. */
typealias QueryDefinitionAdapter = FunctionConsumerAdapter
