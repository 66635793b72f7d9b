/*
 * Turns a per-item key function into an index-based one by reading items[i] first.
 */
package xyz.ellenex.app.ui

private class OtherChannelsKey(private val key: (Any?) -> Any?, private val items: List<Any?>) :
    (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(items[i])
}
