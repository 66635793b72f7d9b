/*
 * Key function that returns null for every item, whatever is passed in.
 */
package xyz.ellenex.app.ui

internal object OtherChannelsNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
