package collection

import androidx.compose.runtime.Composable

/**
 * The search field over a collection: it shows [searchQuery] and hands any tap to
 * [onTextChanged], which opens the search screen.
 */
@Composable
fun SearchBar(searchQuery: String, onTextChanged: (String) -> Unit) =
    search.SearchBar(text = searchQuery, onClickSearch = { onTextChanged(searchQuery) })
