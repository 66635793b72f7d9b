/*
 * Exercises the data layer under Robolectric against a stub HTTP backend that the companion starts
 * once for the class, publishing its base URL in a system property that the fields read.
 * View-model tests build an AppViewModel directly and pump the main looper with until(), while
 * repository, resolver and update tests call suspend functions through runBlocking. Where every
 * emitted state matters, a collector in an Unconfined scope appends each value to a synchronized
 * list and is cancelled before that list is checked. The status helper fetches a URL over plain
 * HttpURLConnection so streams and tokens can be checked outside the app.
 */
package xyz.ellenex.app

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import xyz.ellenex.app.data.ApiClient
import xyz.ellenex.app.data.ApiException
import xyz.ellenex.app.data.AppVersionInfo
import xyz.ellenex.app.data.Catalog
import xyz.ellenex.app.data.CatalogRepository
import xyz.ellenex.app.data.ChannelItem
import xyz.ellenex.app.data.LiveData
import xyz.ellenex.app.data.LiveItem
import xyz.ellenex.app.data.LiveSource
import xyz.ellenex.app.data.MatchItem
import xyz.ellenex.app.data.SettingsStore
import xyz.ellenex.app.data.StreamSource
import xyz.ellenex.app.data.UpdateManager
import xyz.ellenex.app.data.UpdateState
import xyz.ellenex.app.util.ErsoyTime
import xyz.ellenex.app.util.mediaUrl
import xyz.ellenex.app.util.normalizeSearch
import xyz.ellenex.app.util.scoreText
import xyz.ellenex.stubs.StubBackend

/** The data layer against the stub backend, without an activity. */
@RunWith(RobolectricTestRunner::class)
class DataTest {
    private val app = ApplicationProvider.getApplicationContext<ErsoyApp>()
    private val container = app.container // also points the media base at the stub
    private val base = System.getProperty("ersoy.baseUrl")!!
    /**
     * Loopback port 1 serves as an address where connecting fails, used below for a dead sign api
     * and an unreachable backend.
     */
    private val closedPort = "http://127.0.0.1:1"

    /** Runs the main looper (viewModelScope) until [done] holds. */
    private fun until(done: () -> Boolean) {
        // Twenty-second budget; check throws IllegalStateException("timed out") once it passes
        // with the condition still false.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // idle() runs the tasks queued on the main looper, which moves viewModelScope
            // coroutines on; the sleep gives work on other threads time between polls.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Returns (status code, body), reading the body only for 200 and giving "" otherwise;
     * disconnect runs in finally, even when reading throws.
     */
    private fun status(url: String) = (URL(url).openConnection() as HttpURLConnection).run {
        try { responseCode to if (responseCode == 200) inputStream.bufferedReader().readText() else "" } finally { disconnect() }
    }

    @Test
    fun catalogLoadsPerLanguageIsCachedAndTheLanguageIsKeptForTheNextStart() {
        // The view model starts loading on construction, so the wait below only needs the catalog
        // present and loading over.
        val vm = AppViewModel(container.repository, container.settings)
        until { vm.state.value.catalog != null && !vm.state.value.loading }
        val tr = vm.state.value.catalog!!
        assertEquals("tr", tr.lang)
        assertEquals("Süper Lig", tr.item("m-live-fb")!!.displaySubtitle)
        // The default selection is the beIN SPORTS 1 channel, as the rule checked in
        // searchTimeScoreAndMediaUrlRules picks.
        assertEquals("ch-bein1", vm.state.value.selectedId)

        vm.setLanguage("en")
        // Waits for the switch to finish: the catalog must carry lang "en" and no refresh may be
        // running.
        until { vm.state.value.catalog?.lang == "en" && !vm.state.value.refreshing }
        val en = vm.state.value.catalog!!
        assertEquals("Super League", en.item("m-live-fb")!!.displaySubtitle)
        // The quotes are language-specific as well, not only the subtitles.
        assertNotEquals(tr.quotes, en.quotes)
        // The repository keeps a cache entry per language, and each entry equals what the view
        // model received.
        runBlocking {
            assertEquals(tr, container.repository.cached("tr"))
            assertEquals(en, container.repository.cached("en"))
        }

        // A new store (the next start) and MainActivity.attachBaseContext read the language.
        assertEquals("en", SettingsStore(app).language)
        // The default locale is saved and restored in finally so a locale set while the activity
        // starts does not carry into later tests.
        val locale = Locale.getDefault()
        try {
            Robolectric.buildActivity(MainActivity::class.java).use {
                // The English nav label proves the stored "en" reached the activity's resources.
                assertEquals("Live", it.create().get().getString(R.string.nav_live))
            }
        } finally {
            Locale.setDefault(locale)
        }

        // A switch while a refresh runs cancels that refresh, which is no failure.
        val seen = Collections.synchronizedList(mutableListOf<AppUiState>())
        // Unconfined runs the collector at once on each emission, so no state in between is lost;
        // the list is synchronized because emissions can come from other threads.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { vm.state.collect { seen += it } }
        vm.refreshCatalog(manual = true)
        // setLanguage follows the manual refresh at once, while that refresh is still in flight.
        vm.setLanguage("tr")
        until { vm.state.value.catalog?.lang == "tr" && !vm.state.value.refreshing }
        collector.cancel()
        // Keeps every recorded state that had an error or the offline flag; an empty list means no
        // such state was ever emitted.
        assertEquals(emptyList<String?>(), seen.filter { it.error != null || it.offline }.map { it.error })
    }

    @Test
    fun failedRefreshKeepsTheCacheAndMarksItStaleUntilRefreshSucceeds() {
        // Fills the "tr" cache through the working repository before anything fails.
        val cached = runBlocking { container.repository.refresh("tr") }
        // ServerSocket(0) picks a free port and use closes it at once, so connections to that port
        // are refused until the relay below binds it.
        val port = ServerSocket(0).use { it.localPort }
        // The view model gets a repository whose client points at the refused port, while its
        // catalog equals the one the container's repository cached, so both read the same cache.
        val vm = AppViewModel(CatalogRepository(app, ApiClient("http://127.0.0.1:$port")), SettingsStore(app))
        until { vm.state.value.error != null }
        vm.state.value.let {
            assertTrue(it.offline)
            assertFalse(it.loading)
            assertEquals(cached, it.catalog)
        }
        // The failed refresh left the cached catalog untouched.
        assertEquals(cached, runBlocking { container.repository.cached("tr") })

        // The network comes back (a relay to the stub on that port); the banner's Refresh recovers.
        val relay = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { ex ->
                val body = URL(base + ex.requestURI).readBytes()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            vm.refreshCatalog(manual = true)
            // Waits for lastUpdated, which the view model sets once a refresh has succeeded.
            until { vm.state.value.lastUpdated != null }
            vm.state.value.let {
                assertFalse(it.offline || it.refreshing)
                assertNull(it.error)
                assertEquals("tr", it.catalog!!.lang)
            }
        } finally {
            // Stops the relay with no grace delay, also when an assertion above failed.
            relay.stop(0)
        }
    }

    @Test
    fun livePatchesReplaceClockScoreAndSourceHealth() {
        val vm = AppViewModel(container.repository, container.settings)
        until { vm.state.value.catalog != null && !vm.state.value.loading }
        val before = vm.state.value.catalog!!
        // The catalog trails the live answer by two minutes, so the basketball clock differs.
        vm.refreshLive()
        // Identity comparison: a live patch swaps in a new Catalog object, so equality alone could
        // not tell the patched one from the old.
        until { vm.state.value.catalog !== before }
        val clock = { c: Catalog -> (c.item("m-live-bb") as MatchItem).clock }
        assertNotEquals(clock(before), clock(vm.state.value.catalog!!))

        // A hand-made catalog: match "m" with two sources, match "other" that the patch never
        // names, and channel "c" with one source.
        val catalog = Catalog(
            matches = listOf(
                MatchItem(id = "m", clock = "10'", score = listOf(0, 0), status = "live", sources = listOf(
                    StreamSource(id = "s1", health = "ok", playable = true),
                    StreamSource(id = "s2", health = "ok", playable = true),
                )),
                MatchItem(id = "other", clock = "5'"),
            ),
            channels = listOf(ChannelItem(id = "c", health = "ok", sources = listOf(StreamSource(id = "c1", health = "ok", playable = true)))),
        )
        // The patch names only source s1 of "m" and leaves out status, and for c1 it gives health
        // but no playable flag.
        val live = LiveData(
            at = 99,
            matches = listOf(LiveItem(id = "m", clock = "38'", score = listOf(2, 1), sources = listOf(LiveSource("s1", health = "down", playable = false)))),
            channels = listOf(LiveItem(id = "c", health = "degraded", sources = listOf(LiveSource("c1", health = "degraded")))),
        ).applyTo(catalog)
        assertEquals(99L, live.at)
        val m = live.item("m") as MatchItem
        assertEquals("38'", m.clock)
        assertEquals(listOf(2, 1), m.score)
        assertEquals("live", m.status) // absent in the patch: kept
        // s1 takes the patch's down/false while s2, absent from the patch, stays ok/true.
        assertEquals(listOf("down" to false, "ok" to true), m.sources.map { it.health to it.playable })
        // A match the patch does not name comes through equal to the original.
        assertEquals(catalog.matches[1], live.matches[1])
        val c = live.item("c") as ChannelItem
        assertEquals("degraded", c.health)
        // playable missing from the patch keeps the old true while health becomes degraded.
        assertEquals("degraded" to true, c.sources.single().let { it.health to it.playable })
    }

    @Test
    fun matchDetailsArriveAndAnUnknownIdIs404() = runBlocking<Unit> {
        val d = container.repository.details("m-live-fb")
        assertEquals("m-live-fb", d.id)
        assertTrue(d.stats!!.available && d.stats!!.rows.isNotEmpty())
        assertTrue(d.preview!!.available && d.odds!!.available && d.lineup!!.available)
        // An upcoming match's details arrive but carry no sections.
        assertFalse(container.repository.details("m-up-fb").hasAnyDetail())
        // runBlocking sits inside the lambda because assertThrows takes a plain function; the
        // ApiException carries the HTTP status.
        val e = assertThrows(ApiException::class.java) { runBlocking { container.repository.details("no-such-match") } }
        assertEquals(404, e.status)
    }

    @Test
    fun sourcesResolveToPlayableUrlsAndSignInfoIsCachedPerSource() = runBlocking<Unit> {
        val resolver = container.resolver
        val catalog = container.repository.refresh("tr")
        // Destructures the first two sources of the match: the first goes through the sign api,
        // the second does not.
        val (signed, unsigned) = catalog.item("m-live-fb")!!.sources

        val url = resolver.resolve(signed)
        // The url is passed as the failure message so a mismatch shows the whole resolved address.
        assertTrue(url, url.startsWith("$base/hls/vid-fb-main/index.m3u8?token="))
        assertTrue(status(url).second.startsWith("#EXTM3U"))
        // Changes the url's last character, a trailing "0" to "1" and anything else to "0", which
        // spoils the token; the stub then answers 403.
        assertEquals(403, status(url.dropLast(1) + if (url.last() == '0') "1" else "0").first)

        val plain = resolver.resolve(unsigned)
        assertEquals("$base/live/fb-alt/index.m3u8", plain)
        assertEquals(200, status(plain).first)
        // Sign info that declines signing falls back to the stream url.
        assertEquals("$base/live/arena-main/index.m3u8", resolver.resolve(catalog.item("ch-arena")!!.sources.first()))

        // The second resolve of fb-main makes no sign-info call: a dead sign api goes unnoticed...
        val deadApi = signed.copy(signApi = "$closedPort/api/sign-info/fb-main")
        // Resolves anyway, because the sign info for this source is already cached from the first
        // resolve.
        assertTrue(resolver.resolve(deadApi).startsWith("$base/hls/vid-fb-main/"))
        // ...until the cache is cleared.
        resolver.clear()
        // With the cache cleared the resolver has to call the dead api, and the connection failure
        // surfaces as IOException.
        assertThrows(IOException::class.java) { runBlocking { resolver.resolve(deadApi) } }
    }

    @Test
    fun updateGoesAvailableDownloadingReadyThenInstallerOrPermission() {
        val updates = container.updates
        val seen = Collections.synchronizedList(mutableListOf<UpdateState>())
        // Records every UpdateState from here on; only this manager's flow is collected, so the
        // restarted manager below adds nothing.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { updates.state.collect { seen += it } }
        // The shadow application captures the intents that openInstallSettings and install start.
        val shadowApp = shadowOf(app)
        runBlocking { updates.check(force = false) }
        val info = (updates.state.value as UpdateState.Available).info
        assertEquals(10, info.versionCode)

        runBlocking { updates.download(info) } // installs not allowed by default
        // With installs not allowed, a finished download ends in PermissionRequired, which holds
        // the downloaded file.
        val file = (updates.state.value as UpdateState.PermissionRequired).file
        // The saved file matches the stub's APK byte for byte.
        assertTrue(file.readBytes().contentEquals(URL("$base/downloads/ersoy-1.0.9.apk").readBytes()))
        // Data-class equality: a Downloading state with progress 100 was emitted along the way.
        assertTrue(UpdateState.Downloading(100) in seen)
        updates.openInstallSettings()
        shadowApp.nextStartedActivity.let {
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, it.action)
            assertEquals("package:xyz.ellenex.app", it.dataString)
        }

        // Once package installs are allowed, install hands the APK to the system installer.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        updates.install(file)
        shadowApp.nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            // The installer receives a content uri from the app's FileProvider with a read grant,
            // not a file path.
            assertEquals("content", it.data!!.scheme)
            assertEquals("xyz.ellenex.app.fileprovider", it.data!!.authority)
            assertEquals("application/vnd.android.package-archive", it.type)
            assertTrue(it.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        }

        // Later silences 1.0.9 for unforced checks, also after a restart; a forced one shows it.
        updates.skip(info)
        // With the version skipped, an unforced check reports UpToDate.
        runBlocking { updates.check(force = false) }
        // A new manager with a new SettingsStore stands for a restart, so the skip has to come
        // from stored settings.
        val restarted = UpdateManager(app, container.api, SettingsStore(app))
        runBlocking { restarted.check(force = false) }
        assertEquals(UpdateState.UpToDate, restarted.state.value)
        runBlocking { updates.check(force = true) }
        collector.cancel()
        // Collapses runs of the same class name, so repeated Downloading progress counts once:
        // [Downloading, Downloading, Ready] becomes [Downloading, Ready]. The expected list shows
        // skip going straight to UpToDate.
        val names = seen.map { it::class.simpleName }.fold(listOf<String?>()) { l, n -> if (l.lastOrNull() == n) l else l + n }
        assertEquals(
            listOf("Idle", "Checking", "Available", "Downloading", "Ready", "PermissionRequired", "Installing",
                "UpToDate", "Checking", "UpToDate", "Checking", "Available"),
            names,
        )

        // Errors are reported: no backend, and an APK the server does not have.
        val offline = UpdateManager(app, ApiClient(closedPort), container.settings)
        runBlocking { offline.check(force = true) }
        assertTrue(offline.state.value is UpdateState.Error)
        // An update whose download path the stub does not serve.
        runBlocking { updates.download(AppVersionInfo("1.1", 11, "/downloads/missing.apk")) }
        // The download failure is reported as an Error whose message carries the HTTP status.
        assertEquals(UpdateState.Error("HTTP 404"), updates.state.value)
    }

    @Test
    fun searchTimeScoreAndMediaUrlRules() {
        // Dotted capital İ folds to the same result as plain lowercase "istanbul".
        assertEquals(normalizeSearch("istanbul"), normalizeSearch("İSTANBUL"))
        // Surrounding spaces are trimmed and Turkish letters fold to ASCII.
        assertEquals("sisli", normalizeSearch(" Şişli "))
        assertEquals("isik gocmen uc", normalizeSearch("IŞIK GÖÇMEN ÜÇ"))
        // As Fixtures searches: the item's (lowercased) haystack against the query.
        assertTrue(normalizeSearch(MatchItem(home = "İstanbul Gücü", league = "Süper Lig").searchHaystack).contains(normalizeSearch("ISTANBUL GUCU")))

        // The default selection: beIN SPORTS 1 (even unplayable), else the first live match, else nothing.
        val bein = ChannelItem(id = "b1", name = "beIN SPORTS 1 HD")
        val live = MatchItem(id = "m2", live = true)
        // "beIN Sports 10" comes first in the list yet is not taken; b1 is chosen even though it
        // has no playable source.
        assertEquals("b1", Catalog(matches = listOf(live), channels = listOf(ChannelItem(id = "b10", name = "beIN Sports 10"), bein)).defaultSelectionId())
        // With no beIN SPORTS 1 channel, the first live match wins over the earlier non-live m1.
        assertEquals("m2", Catalog(matches = listOf(MatchItem(id = "m1"), live)).defaultSelectionId())
        // An empty catalog selects nothing and gives the empty id.
        assertEquals("", Catalog().defaultSelectionId())

        val ts = 1_700_000_000L
        // kickoff formats the epoch second as HH:mm in Istanbul time, whatever the JVM's zone.
        assertEquals(DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.of("Europe/Istanbul")).format(Instant.ofEpochSecond(ts)), ErsoyTime.kickoff(ts))
        // Zero counts as unknown and shows an en dash.
        assertEquals("\u2013", ErsoyTime.kickoff(0))
        // A negative epoch with a fallback returns the fallback text as given.
        assertEquals("20:00", ErsoyTime.kickoff(-1, "20:00"))

        assertEquals("2-1", scoreText(listOf(2, 1)))
        // A side missing from the score list shows as an en dash.
        assertEquals("3-\u2013", scoreText(listOf(3)))
        assertEquals("\u2013-\u2013", scoreText(null))

        // Relative paths, with or without a leading slash, are joined to the stub's base.
        assertEquals("$base/assets/img/a.jpg", "/assets/img/a.jpg".mediaUrl())
        assertEquals("$base/assets/img/a.jpg", "assets/img/a.jpg".mediaUrl())
        // Absolute URLs pass through unchanged.
        assertEquals("https://cdn.example/a.jpg", "https://cdn.example/a.jpg".mediaUrl())
        // Blank and null give null.
        assertNull(" ".mediaUrl())
        assertNull(null.mediaUrl())
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // StubBackend.start returns the base URL that every test reads back through the system
            // property.
            System.setProperty("ersoy.baseUrl", StubBackend.start())
        }
    }
}
