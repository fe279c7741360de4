package app.ui.lazy

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * The content of one lazy-list item, written as a class. A list builder shows it with
 * `item { content(this) }`.
 */
interface LazyItemContent {
    @Composable
    operator fun invoke(scope: LazyItemScope)
}

/**
 * The content of the item at an index of a lazy list, written as a class. A list builder shows it
 * with `items(count) { index -> content(this, index) }`.
 */
interface LazyIndexedItemContent {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int)
}
