/*
 * Key function that ignores its item and always returns null.
 */
package xyz.ellenex.app.ui

internal object CategoryKeyDefault : (@ParameterName(name = "item") Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
