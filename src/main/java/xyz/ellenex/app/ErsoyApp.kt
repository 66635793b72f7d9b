package xyz.ellenex.app

import android.app.Application

/** Application that lazily creates the shared AppContainer. */
class ErsoyApp : Application() {
    /**
     * Built on first access, after the Application exists; lazy also makes creation thread-safe.
     */
    val container: AppContainer by lazy { AppContainer(this) }
}
