/*
 * Adapts a per-item content-type function into an index-based lookup over a fixed list.
 */
package xyz.ellenex.app.ui

private class OtherChannelsContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) :
    (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
