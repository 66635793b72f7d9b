/*
 * Turns a channel row index into its content type by applying contentType to items[index].
 */
package xyz.ellenex.app.ui

import xyz.ellenex.app.data.ChannelItem

class ChannelListContentTypeAt(
  private val contentType: (ChannelItem) -> Any?,
  private val items: List<ChannelItem>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
