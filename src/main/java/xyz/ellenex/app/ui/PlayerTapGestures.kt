/*
 * Handles taps on the player: a double tap calls onFullscreen, and a single tap flips the
 * shown-or-hidden state held in controlsVisible.
 */
package xyz.ellenex.app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.playerTapGestures(
  onFullscreen: () -> Unit,
  controlsVisible: MutableState<Boolean>,
) {
  detectTapGestures(onDoubleTap = { onFullscreen() }, onTap = { controlsVisible.value = !controlsVisible.value })
}
