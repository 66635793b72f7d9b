/*
 * Refreshes live data at once, then every 30 seconds while the coroutine stays active.
 */
package xyz.ellenex.app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

import xyz.ellenex.app.AppViewModel

suspend fun CoroutineScope.refreshLiveLoop(appViewModel: AppViewModel) {
    appViewModel.refreshLive()
    while (isActive) {
        // 30_000 ms is 30 seconds; cancellation during delay stops the loop.
        delay(30_000)
        appViewModel.refreshLive()
    }
}
