package app.filter.ui

import app.filter.OmfFilter
import h2.u_2

internal class ItemKeyMapper(val items: u_2<OmfFilter>): Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        // Resolves the entry at this index, then delegates key choice to ItemKeyLambda.
        val item = items[index]
        return ItemKeyLambda.invoke(index, item)
    }
}
