/*
 * Suspending wrapper that calls check(true) on the container's updates component.
 */
package xyz.ellenex.app.ui

import xyz.ellenex.app.AppContainer

internal suspend fun checkForUpdates(container: AppContainer) {
  container.updates.check(true)
}
