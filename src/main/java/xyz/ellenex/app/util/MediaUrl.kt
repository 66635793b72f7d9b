package xyz.ellenex.app.util

import xyz.ellenex.app.BuildConfig

/** Relative media paths resolve against this; AppContainer replaces it with ersoy.baseUrl when set. */
var mediaBase: String = BuildConfig.BASE_URL

/**
 * Null or blank gives null; an absolute http(s) URL is returned unchanged, anything else is taken
 * as a path under [mediaBase].
 */
fun String?.mediaUrl(): String? = when {
    isNullOrBlank() -> null
    startsWith("http://") || startsWith("https://") -> this
    else -> mediaBase.trimEnd('/') + "/" + trimStart('/')
}
