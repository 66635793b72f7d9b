/*
 * Maps a list index to the key function's result for that match.
 */
package xyz.ellenex.app.ui

import xyz.ellenex.app.data.MatchItem

internal class MatchKeyAt(private val key: (Any?) -> Any?, private val items: List<MatchItem>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
