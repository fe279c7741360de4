package app.service.context

/** The context a service type is shown in. */
typealias ServiceContext = android.content.Context
