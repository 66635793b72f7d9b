/*
 * Builds each data component once, so the resolver, repository and update manager all share one
 * ApiClient.
 */
package xyz.ellenex.app

import android.content.Context
import xyz.ellenex.app.data.ApiClient
import xyz.ellenex.app.data.CatalogRepository
import xyz.ellenex.app.data.PlaybackResolver
import xyz.ellenex.app.data.SettingsStore
import xyz.ellenex.app.data.UpdateManager
import xyz.ellenex.app.util.mediaBase

/** Lightweight manual dependency container. */
class AppContainer(context: Context) {
    val settings = SettingsStore(context)
    /**
     * If the system property is set, its value also overwrites mediaBase; otherwise mediaBase is
     * left unchanged.
     */
    val api = ApiClient(System.getProperty("ersoy.baseUrl")?.also { mediaBase = it } ?: "https://catalog-api.example")
    val resolver = PlaybackResolver(api)
    val repository = CatalogRepository(context, api)
    val updates = UpdateManager(context.applicationContext, api, settings)
}
