/*
 * Turns a channel row index into its list key by applying key to items[index].
 */
package xyz.ellenex.app.ui

import xyz.ellenex.app.data.ChannelItem

class ChannelListKeyAt(
  private val key: (ChannelItem) -> Any,
  private val items: List<ChannelItem>,
) : (Int) -> Any {
  override fun invoke(index: Int): Any = key(items[index])
}
