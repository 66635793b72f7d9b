/*
 * A default key function that returns null for any item it is given.
 */
package xyz.ellenex.app.ui

private object ScoreboardItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
