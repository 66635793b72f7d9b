/*
 * A disposal result that does nothing, for effects needing no cleanup.
 */
package xyz.ellenex.app.ui

import androidx.compose.runtime.DisposableEffectResult

internal class FullscreenNoopDisposable : DisposableEffectResult {
    override fun dispose() = Unit
}
