package app.service.display

import app.service.context.ServiceContext

/** A service type that is shown in a context, see [bind]. */
interface ServiceTypeDisplay {

    /** Shows this service type in [context]. */
    fun bind(context: ServiceContext)
}
