/*
 * Undoes fullscreen state when a Compose effect is disposed. It shows the system bars again and
 * clears the orientation request.
 */
package xyz.ellenex.app.ui

import android.app.Activity
import android.content.pm.ActivityInfo

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Either dependency may be null, and each restore step is then skipped on its own.
 */
internal class FullscreenRestoreDisposable(
    private val controller: WindowInsetsControllerCompat?,
    private val activity: Activity?,
) : DisposableEffectResult {
    // Restores the system bars and releases the orientation lock on leaving fullscreen.
    override fun dispose() {
        controller?.show(WindowInsetsCompat.Type.systemBars())
        // SCREEN_ORIENTATION_UNSPECIFIED hands the choice of orientation back to the system.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
}
