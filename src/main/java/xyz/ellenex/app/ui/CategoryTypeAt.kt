/*
 * Maps an index to the content-type function's result for the category there.
 */
package xyz.ellenex.app.ui

import xyz.ellenex.app.data.Category

internal class CategoryTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Category>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
