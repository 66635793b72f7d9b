/*
 * Suspending wrapper that downloads the info carried by an Available update state.
 */
package xyz.ellenex.app.ui

import xyz.ellenex.app.AppContainer
import xyz.ellenex.app.data.UpdateState

internal suspend fun downloadUpdate(container: AppContainer, current: UpdateState.Available) {
  container.updates.download(current.info)
}
