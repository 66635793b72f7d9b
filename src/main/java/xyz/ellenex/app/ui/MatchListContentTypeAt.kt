/*
 * Turns a match row index into its content type by applying contentType to items[index].
 */
package xyz.ellenex.app.ui

import xyz.ellenex.app.data.MatchItem

class MatchListContentTypeAt(
  private val contentType: (MatchItem) -> Any?,
  private val items: List<MatchItem>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
