/*
 * Turns a match row index into its list key by applying key to items[index].
 */
package xyz.ellenex.app.ui

import xyz.ellenex.app.data.MatchItem

class MatchListKeyAt(
  private val key: (MatchItem) -> Any,
  private val items: List<MatchItem>,
) : (Int) -> Any {
  override fun invoke(index: Int): Any = key(items[index])
}
