/*
 * Holds the catalog screen's UI state in a StateFlow and fills it from a catalog repository and a
 * settings store. On creation it shows any cached catalog for the saved language at once, then
 * starts a network refresh. setLanguage repeats that sequence for the new language after
 * cancelling a running refresh. refreshLive patches live data into a catalog that is already
 * loaded, and the selection is kept to an id that exists in the current catalog and is saved to
 * settings.
 */
package xyz.ellenex.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import xyz.ellenex.app.data.Catalog
import xyz.ellenex.app.data.CatalogItem
import xyz.ellenex.app.data.CatalogRepository
import xyz.ellenex.app.data.SettingsStore

class AppViewModel(
    private val repository: CatalogRepository,
    private val settings: SettingsStore,
) : ViewModel() {

    /**
     * The first state takes language and last selection from settings, so persisted choices appear
     * before any catalog loads.
     */
    private val _state = MutableStateFlow(
        AppUiState(lang = settings.language, selectedId = settings.lastSelectedId),
    )
    val state: StateFlow<AppUiState> = _state.asStateFlow()

    private var refreshJob: Job? = null
    private var liveJob: Job? = null

    init {
        viewModelScope.launch {
            val lang = _state.value.lang
            // With a cache hit, loading is switched off here, so the following refreshCatalog sets
            // refreshing instead of loading.
            repository.cached(lang)?.let { cached ->
                _state.update {
                    it.copy(
                        catalog = cached,
                        loading = false,
                        selectedId = pickSelection(cached, it.selectedId),
                    )
                }
            }
            refreshCatalog()
        }
    }

    fun refreshCatalog(manual: Boolean = false) {
        // A call made while a refresh is running is dropped, not queued.
        if (refreshJob?.isActive == true) return
        // The language is read before launching, so the request uses the language that was current
        // at call time.
        val lang = _state.value.lang
        // loading marks a first load with nothing to show, while refreshing marks a reload over an
        // existing catalog.
        _state.update { s ->
            if (s.catalog == null) s.copy(loading = true, error = null)
            else s.copy(refreshing = true, error = null)
        }
        refreshJob = viewModelScope.launch {
            try {
                val catalog = repository.refresh(lang)
                _state.update {
                    val sel = pickSelection(catalog, it.selectedId)
                    settings.lastSelectedId = sel
                    it.copy(
                        catalog = catalog,
                        loading = false,
                        refreshing = false,
                        offline = false,
                        error = null,
                        selectedId = sel,
                        lastUpdated = System.currentTimeMillis(),
                    )
                }
            } catch (e: CancellationException) {
                // A language switch cancels this refresh and starts its own; that is no failure.
                throw e
            } catch (e: Exception) {
                // offline is set only when an older catalog stays visible; with no catalog there
                // is just the error message.
                _state.update {
                    it.copy(
                        loading = false,
                        refreshing = false,
                        offline = it.catalog != null,
                        error = e.message ?: "refresh failed",
                    )
                }
            }
        }
    }

    fun refreshLive() {
        if (liveJob?.isActive == true) return
        val current = _state.value
        // Live data only patches a loaded catalog, so with no catalog this returns without a
        // request.
        if (current.catalog == null) return
        liveJob = viewModelScope.launch {
            try {
                val live = repository.live(current.lang)
                // If the catalog has gone by the time live data arrives, the state is left
                // unchanged.
                _state.update { s ->
                    s.catalog?.let { c ->
                        s.copy(
                            catalog = live.applyTo(c),
                            offline = false,
                            lastUpdated = System.currentTimeMillis(),
                        )
                    } ?: s
                }
            } catch (_: Exception) {
                // keep last state; live is best-effort
            }
        }
    }

    fun setLanguage(lang: String) {
        // Any value other than "en" becomes "tr", so "de" selects "tr".
        val next = if (lang == "en") "en" else "tr"
        if (next == _state.value.lang) return
        settings.language = next
        // Cancelling first stops the old language's result from overwriting state, and it clears
        // isActive so the refreshCatalog call below is not skipped by its guard.
        refreshJob?.cancel()
        _state.update {
            // The previous language's catalog stays on screen until the cache or the refresh
            // replaces it.
            it.copy(lang = next, loading = it.catalog == null, error = null)
        }
        viewModelScope.launch {
            repository.cached(next)?.let { cached ->
                _state.update {
                    it.copy(
                        catalog = cached,
                        loading = false,
                        selectedId = pickSelection(cached, it.selectedId),
                    )
                }
            }
            refreshCatalog()
        }
    }

    fun select(id: String) {
        val current = _state.value.catalog ?: return
        // Unknown ids are ignored, and both the selection and the stored id stay as they were.
        if (current.item(id) == null) return
        settings.lastSelectedId = id
        _state.update { it.copy(selectedId = id) }
    }

    fun selectedItem(): CatalogItem? =
        _state.value.catalog?.item(_state.value.selectedId)

    /**
     * If current is non-null but missing from the catalog, the stored id is not tried, and the
     * catalog default is used instead.
     */
    private fun pickSelection(catalog: Catalog, current: String?): String? {
        val persisted = current ?: settings.lastSelectedId
        if (persisted != null && catalog.item(persisted) != null) return persisted
        return catalog.defaultSelectionId()
    }

    /**
     * The view model is built from the container's repository and settings whatever modelClass is
     * requested.
     */
    class Factory(private val container: AppContainer) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return AppViewModel(container.repository, container.settings) as T
        }
    }
}
