package app.checkout

/**
 * The in-stock filter of product lists, as the page grids name it.
 */
typealias ProductListFilter = stock.StockFilter
