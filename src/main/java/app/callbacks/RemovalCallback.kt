package app.callbacks

import app.graph.GraphSchema
import app.results.ResultCallback

class RemovalCallback(private val wrapped: Any) : ResultCallback<Void>, GraphSchema.Listener {
    override fun onResult(result: Void?) {
        // Throws ClassCastException unless wrapped is a PendingState.
        wrapped as PendingState
        val items = wrapped.items
        // Additions run first, so the removals are applied after them.
        items.addAll(wrapped.added)
        for(removed in wrapped.removed) {
            items.remove(removed.pushType)
        }
    }

    override fun onChanged(model: GraphSchema.QueryRoot?) {
        wrapped as (GraphSchema.QueryRoot?) -> Unit
        wrapped(model)
    }

}
