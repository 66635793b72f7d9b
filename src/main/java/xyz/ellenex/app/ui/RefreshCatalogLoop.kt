/*
 * Refreshes the catalog at once, then every five minutes until the scope is cancelled.
 */
package xyz.ellenex.app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

import xyz.ellenex.app.AppViewModel

suspend fun CoroutineScope.refreshCatalogLoop(appViewModel: AppViewModel) {
    appViewModel.refreshCatalog()
    while (isActive) {
        // 300_000 ms is five minutes; delay throws on cancellation, ending the loop.
        delay(300_000)
        appViewModel.refreshCatalog()
    }
}
