package xyz.ellenex.app.ui

import xyz.ellenex.app.data.ChannelItem

/**
 * Turns a row index into that channel's key; an out-of-range index throws from items.get.
 */
class ChannelListKeyAt(
  private val key: Function1<ChannelItem, Any>,
  private val items: List<ChannelItem>,
) : Function1<Int, Any> {
  public override fun invoke(index: Int): Any = key(items.get(index))
}
