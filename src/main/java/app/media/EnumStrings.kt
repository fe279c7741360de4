package app.media

import app.account.MediaImageSchemaWriter

/** The media selection of a product: one fragment per media type. */
typealias EnumStrings = MediaImageSchemaWriter
