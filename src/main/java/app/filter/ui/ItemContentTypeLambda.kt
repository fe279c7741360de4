package app.filter.ui

import app.filter.OmfFilter
import h2.u_2

private class ItemContentTypeLambda(val items: u_2<OmfFilter>):
    Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        // Null for every index, so all filter entries share one content type.
        return null
    }
}
