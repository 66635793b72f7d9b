/*
 * Maps an index to the content-type function's result for the match there.
 */
package xyz.ellenex.app.ui

import xyz.ellenex.app.data.MatchItem

internal class MatchTypeAt(private val contentType: (Any?) -> Any?, private val items: List<MatchItem>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
