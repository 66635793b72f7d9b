package xyz.ellenex.app.ui

import xyz.ellenex.app.AppContainer
import xyz.ellenex.app.data.UpdateState

internal suspend fun downloadUpdate(container: AppContainer, current: UpdateState) {
  // current must be UpdateState.Available; any other state throws ClassCastException here.
  container.updates.download((current as UpdateState.Available).info)
}
