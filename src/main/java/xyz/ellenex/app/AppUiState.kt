/*
 * Immutable screen state whose defaults describe the first load: lang tr, no catalog, loading
 * true, nothing selected.
 */
package xyz.ellenex.app

import xyz.ellenex.app.data.Catalog

data class AppUiState(
    val lang: String = "tr",
    val catalog: Catalog? = null,
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val offline: Boolean = false,
    val error: String? = null,
    val selectedId: String? = null,
    val lastUpdated: Long? = null
)
