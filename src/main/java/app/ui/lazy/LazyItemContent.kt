package app.ui.lazy

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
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

/**
 * This item content in the form a list builder's `items(count, itemContent = ...)` takes.
 */
val LazyIndexedItemContent.content: @Composable LazyItemScope.(Int) -> Unit
    get() = { index -> this@content.invoke(this, index) }

/**
 * This item content in the form a list builder's `item(content = ...)` takes.
 */
val LazyItemContent.content: @Composable LazyItemScope.() -> Unit
    get() = { this@content.invoke(this) }

/**
 * Adds one item drawn by [content].
 */
fun LazyListScope.item(key: Any? = null, contentType: Any? = null, content: LazyItemContent) =
    item(key = key, contentType = contentType) { content(this) }

/**
 * Adds [count] items, each drawn by [itemContent] with its index.
 */
fun LazyListScope.items(
    count: Int,
    key: ((index: Int) -> Any)? = null,
    contentType: (index: Int) -> Any? = { null },
    itemContent: LazyIndexedItemContent
) = items(count = count, key = key, contentType = contentType) { index -> itemContent(this, index) }
