package xyz.ellenex.app.data

import java.io.File

/**
 * Sealed, so a when expression used as a value must handle all nine states, PermissionRequired
 * included.
 */
sealed interface UpdateState {
    data object Idle : UpdateState
    data object Checking : UpdateState
    data class Available(val info: AppVersionInfo) : UpdateState
    data class Downloading(val progress: Int) : UpdateState
    data class Ready(val file: File) : UpdateState
    data class Error(val message: String) : UpdateState
    data object UpToDate : UpdateState
    data class PermissionRequired(val file: File) : UpdateState
    data object Installing : UpdateState
}
