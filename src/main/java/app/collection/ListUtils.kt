package app.collection

/** The product callbacks' element lookups, see [app.collections.ListUtils]. */
typealias ListUtils = app.collections.ListUtils
