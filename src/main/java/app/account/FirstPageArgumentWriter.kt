package app.account

import app.graph.p_2

internal class FirstPageArgumentWriter(private val filters: List<*>) :
    p_2.za_2.h_2 {
    override fun a(arguments: p_2.za_2.g_2) {
        // Always requests the first 250 items, followed by the filters argument.
        val value1: Int? = 250
        if (value1 != null) {
            arguments.b("first")
            arguments.`this$0`.a.append(value1)
        }
        arguments.c(filters)
    }
}
