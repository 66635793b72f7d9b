/*
 * Maps a list index to the key function's result for that category.
 */
package xyz.ellenex.app.ui

import xyz.ellenex.app.data.Category

internal class CategoryKeyAt(private val key: (Any?) -> Any?, private val items: List<Category>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
