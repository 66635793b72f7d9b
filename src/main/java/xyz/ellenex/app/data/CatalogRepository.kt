package xyz.ellenex.app.data

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches from the API and keeps a copy of the catalog on disk for offline fallback.
 * `live`, `scores`, `details` and `versionInfo` are never cached.
 */
class CatalogRepository(context: Context, private val api: ApiClient) {

    private val cacheDir = File(context.filesDir, "catalog")

    suspend fun cached(lang: String): Catalog? = withContext(Dispatchers.IO) {
        // Must match the file name refresh writes.
        val f = File(cacheDir, "catalog_$lang.json")
        if (!f.isFile) return@withContext null
        try {
            api.json.decodeFromString<Catalog>(f.readText())
        } catch (e: Exception) {
            // A corrupt or unreadable file counts as no cache, so callers take the same path as
            // when none exists.
            null
        }
    }

    /** Refresh from the network. Throws on failure; errors while writing the cache are ignored. */
    @Throws(ApiException::class)
    suspend fun refresh(lang: String): Catalog {
        val catalog = api.catalog(lang)
        // Reached only after the fetch succeeds, so a failed request never overwrites the last
        // good copy for that language.
        withContext(Dispatchers.IO) {
            runCatching {
                cacheDir.mkdirs()
                File(cacheDir, "catalog_$lang.json").writeText(api.json.encodeToString(catalog))
            }
        }
        return catalog
    }

    @Throws(ApiException::class)
    suspend fun live(lang: String): LiveData = api.live(lang)
    @Throws(ApiException::class)
    suspend fun scores(): ScoresData = api.scores()
    suspend fun details(entityId: String): MatchDetails = api.details(entityId)
    suspend fun versionInfo(): AppVersionInfo = api.versionInfo()
}
