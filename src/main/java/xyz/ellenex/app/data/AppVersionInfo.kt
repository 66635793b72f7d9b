package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

/**
 * The latest published build: versionCode is compared with the installed one, apkUrl may be
 * relative to the media base.
 */
@Serializable
data class AppVersionInfo(
    val versionName: String = "",
    val versionCode: Int = 0,
    val apkUrl: String = "",
)
