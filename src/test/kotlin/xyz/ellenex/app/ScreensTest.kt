/*
 * Drives MainActivity's Compose screens under Robolectric against the stub catalog. ScreensBase
 * adds finders over the semantics tree to AppTest's compose rule: texts() reads every text in tree
 * order from the unmerged tree, and assertInOrder, countdown and the match-card matcher are built
 * on it or on merged clickable nodes. ScreensTest fixes the screen size through @Config, loads the
 * catalog, then follows real taps through home, channels, fixtures, corner, watch, the update flow
 * in settings and the ad samples, checking each screen against the catalog, the match details, the
 * player's state and the update manager's state.
 */
package xyz.ellenex.app

import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import xyz.ellenex.app.data.MatchItem
import xyz.ellenex.app.data.UpdateState
import xyz.ellenex.app.ui.theme.ErsoyTheme

/** Finders shared by the screen tests. */
abstract class ScreensBase : AppTest() {
    /** Every text on screen in tree order, from the unmerged tree. */
    fun texts(): List<String> {
        // Pre-order walk, so a parent's texts come before its children's; one node can carry
        // several texts, and each is added in turn.
        val out = mutableListOf<String>()
        fun walk(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.children.forEach { walk(it) }
        }
        // The unmerged tree keeps texts inside merged cards apart, so the order within a card can
        // be seen.
        walk(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        return out
    }

    /**
     * indexOfSubList needs the given texts as one contiguous run, so other text between them fails
     * the check, not only a wrong order.
     */
    fun assertInOrder(vararg t: String) =
        assertTrue("${t.toList()} in ${texts()}", Collections.indexOfSubList(texts(), t.toList()) >= 0)

    /**
     * True if any node, merged or not, shows this exact text.
     */
    fun has(t: String) = compose.onAllNodesWithText(t).fetchSemanticsNodes().isNotEmpty()
    fun absent(t: String) = compose.onAllNodesWithText(t).assertCountEquals(0)
    /**
     * Taps the first match, which matters where a text shows in several places.
     */
    fun tap(t: String) = compose.onAllNodesWithText(t).onFirst().performClick()
    /**
     * The first node with a scroll-to-index action, that is the outermost lazy list in tree order.
     */
    fun list() = compose.onAllNodes(hasScrollToIndexAction()).onFirst()
    fun scrollTo(m: SemanticsMatcher) = list().performScrollToNode(m)
    /**
     * A match card is a single clickable node whose merged text holds both team names.
     */
    fun card(m: MatchItem) = hasText(m.home) and hasText(m.away) and hasClickAction()

    /** The derby countdown read from its hour, minute and second cells, in seconds. */
    fun countdown(): Long {
        val t = texts()
        // Each value sits just before its unit label in tree order, so [... "2", hours, "15",
        // minutes, "9", seconds] gives 2*3600 + 15*60 + 9 = 8109. A missing label makes indexOf
        // give -1 and the lookup throw.
        fun cell(id: Int) = t[t.indexOf(text(id)) - 1].toLong()
        return cell(R.string.hours) * 3600 + cell(R.string.minutes) * 60 + cell(R.string.seconds)
    }

    /** Puts [content] in place of the app shell, in MainActivity's own ComposeView. */
    fun show(content: @Composable () -> Unit) = compose.runOnUiThread { activity.setContent { ErsoyTheme(content) } }
}

/**
 * A fixed width, height and density keep the layout checks, such as the grid's rows, the same on
 * every run.
 */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ScreensTest : ScreensBase() {
    /**
     * A getter, so each read gets the current catalog, including one a refresh has replaced.
     */
    private val catalog get() = app.state.value.catalog!!

    private fun updateState() = container.updates.state.value

    /** Records the update states by class name from now on. */
    private fun recordUpdates(): MutableList<String> {
        val seen = Collections.synchronizedList(mutableListOf<String>())
        CoroutineScope(Dispatchers.Unconfined).launch { container.updates.state.collect { seen += it::class.simpleName!! } }
        return seen
    }

    @Test
    fun homeShowsLiveMatchesChannelsTheCornerTeaserAndThePlayerOnceMediaIsLoaded() {
        catalogLoaded()
        val c = catalog
        val live = c.matches.filter { it.live }
        val liveTeams = live.flatMap { listOf(it.home, it.away) }
        val otherTeams = c.matches.flatMap { listOf(it.home, it.away) } - liveTeams.toSet()
        assertTrue(live.isNotEmpty() && otherTeams.isNotEmpty())
        // Every live team shows somewhere on home.
        liveTeams.forEach { compose.onAllNodesWithText(it).onFirst().assertExists() }
        // Scrolled to its end, the live row still holds no other match.
        compose.onAllNodes(hasScrollToIndexAction() and hasAnyDescendant(hasText(live[0].home))).onLast()
            .performScrollToIndex(live.size - 1)
        otherTeams.forEach { absent(it) }

        val ch = c.channels[0]
        scrollTo(hasText(ch.name))
        // A channel card merges its name and number into one clickable node.
        compose.onNode(hasText(ch.name) and hasText(ch.no) and hasClickAction()).assertExists()

        scrollTo(hasText(c.quotes[0]))
        // The card holding a quote and the derby prediction opens the corner screen, recognised by
        // its lede.
        compose.onNode(hasText(c.quotes[0]) and hasText(c.derby.prediction)).performClick()
        compose.onNodeWithText(text(R.string.corner_lede)).assertExists()

        tap(text(R.string.nav_live))
        tap(live[0].home)
        advanceUntil { player.state.value.itemId == live[0].id }
        // Back from watch leaves the player loaded, so the now-playing bar appears with the
        // current source's label.
        compose.onNodeWithContentDescription(text(R.string.back)).performClick()
        val bar = text(R.string.now_playing).uppercase(Locale.ROOT)
        val ps = player.state.value
        compose.onNode(hasText(ps.sources.first { it.id == ps.sourceId }.label) and hasClickAction()).assertExists()
        // Tapping the bar reopens watch, where the bar is gone.
        compose.onNodeWithText(bar).performClick()
        compose.onNodeWithContentDescription(text(R.string.back)).assertExists()
        absent(bar)
    }

    @Test
    fun channelsGridOpensWatchWithTheChannelHeaderAndTheOtherChannels() {
        catalogLoaded()
        val chs = catalog.channels
        tap(text(R.string.nav_channels))
        fun card(i: Int) = compose.onNode(hasText(chs[i].name) and hasText(chs[i].no) and hasClickAction())
        // Bounds of the first three cards: 0 and 1 share a top with 1 to the right, and 2 starts a
        // new row at 0's left, so each row holds two cards.
        val b = (0..2).map { card(it).fetchSemanticsNode().boundsInRoot }
        assertEquals(b[0].top, b[1].top)
        assertTrue(b[1].left >= b[0].right)
        assertEquals(b[0].left, b[2].left)
        assertTrue(b[2].top >= b[0].bottom)

        card(0).performClick()
        advanceUntil { player.state.value.itemId == chs[0].id }
        // Watch's header shows the channel number joined with the "channel" label.
        compose.onNodeWithText("${chs[0].no} · ${text(R.string.channel)}").assertExists()
        scrollTo(hasText(chs[1].name))
        chs.drop(1).forEach { compose.onNode(hasText(it.name) and hasClickAction()).assertExists() }
        // The channel now playing is not among the clickable other channels.
        compose.onAllNodes(hasText(chs[0].name) and hasClickAction()).assertCountEquals(0)
        compose.onNode(hasText(chs[1].name) and hasClickAction()).performClick()
        advanceUntil { player.state.value.itemId == chs[1].id }
        compose.onNodeWithText("${chs[1].no} · ${text(R.string.channel)}").assertExists()
    }

    /** A pill tab: clickable, with a label and a count. */
    private fun pill(label: String? = null) = SemanticsMatcher("pill $label") { n ->
        val t = n.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()
        // Exactly two texts with the second all digits marks a pill; a null label matches any
        // pill.
        SemanticsActions.OnClick in n.config && t.size == 2 && t[1].all(Char::isDigit) && (label == null || t[0] == label)
    }

    /**
     * Every pill as (label, count) in tree order, category pills first, then status pills.
     */
    private fun pills() = compose.onAllNodes(pill()).fetchSemanticsNodes()
        .map { n -> n.config[SemanticsProperties.Text].let { it[0].text to it[1].text.toInt() } }

    @Test
    fun fixturesFilterByCategoryStatusAndSearchWithCountsThatFollowTheFilters() {
        catalogLoaded()
        val c = catalog
        tap(text(R.string.nav_fixtures))
        val cats = listOf("all" to text(R.string.filter_all)) +
            c.categories.filter { it.id != "kanal" && it.id != "all" }.map { it.id to it.label }
        val statuses = listOf("all" to R.string.filter_all_status, "live" to R.string.filter_live, "upcoming" to R.string.filter_upcoming)
        assertTrue(cats.size > 2)

        // Category pills count the matches of their category under the current status, and status
        // pills count within the current category. With category X and status live, X's pill shows
        // X's live matches and the live pill shows the same number. Every shown card must be
        // reachable and every other one absent.
        fun expect(cat: String, status: String) {
            // Scrolls to the top so the pills are composed before they are read.
            list().performScrollToIndex(0)
            val inCat = c.matches.filter { cat == "all" || it.cat == cat }
            val want = cats.map { (id, label) ->
                label to c.matches.count { (id == "all" || it.cat == id) && (status == "all" || it.status == status) }
            } + statuses.map { (s, label) -> text(label) to inCat.count { s == "all" || it.status == s } }
            assertEquals(want, pills())
            val shown = inCat.filter { status == "all" || it.status == status }
            shown.forEach { scrollTo(card(it)) }
            (c.matches - shown.toSet()).forEach { compose.onAllNodes(card(it)).assertCountEquals(0) }
        }

        expect("all", "all")
        compose.onNode(pill(cats[1].second)).performClick()
        expect(cats[1].first, "all")
        compose.onNode(pill(text(R.string.filter_live))).performClick()
        expect(cats[1].first, "live")
        // The first "all" pill is the category one.
        compose.onAllNodes(pill(text(R.string.filter_all)))[0].performClick()
        // [1] picks the second pill with this label, since the category pill shown before it can
        // carry the same text.
        compose.onAllNodes(pill(text(R.string.filter_all_status)))[1].performClick()

        // Search folds case and Turkish letters, over league and teams.
        val field = compose.onNode(hasSetTextAction())
        // cats[2] exists because cats.size > 2 was checked above.
        val bb = c.matches.first { it.cat == cats[2].first }
        // The league is uppercased by Turkish rules, so any i becomes İ, and only that league's
        // matches may remain.
        field.performTextReplacement(bb.league.uppercase(Locale.forLanguageTag("tr")))
        c.matches.forEach { compose.onAllNodes(card(it)).assertCountEquals(if (it.league == bb.league) 1 else 0) }
        // A query with no matches leaves no cards and shows the 📅 empty-state mark.
        field.performTextReplacement("zzqx")
        c.matches.forEach { compose.onAllNodes(card(it)).assertCountEquals(0) }
        compose.onNodeWithText("📅").assertExists()

        field.performTextReplacement("")
        // The per-language cache file; deleting it and tapping ↻ shows that the refresh writes it
        // back.
        val cache = File(activity.filesDir, "catalog/catalog_${app.state.value.lang}.json")
        assertTrue(cache.delete())
        tap("↻")
        advanceUntil { cache.isFile }

        val derby = c.matches.first { it.id == c.derby.matchId }
        // An ASCII, uppercase query must still find the derby's card.
        field.performTextReplacement("USKUDAR")
        compose.onNode(card(derby)).performClick()
        advanceUntil { player.state.value.itemId == derby.id }
    }

    @Test
    fun cornerShowsTheErsoyCardATickingDerbyCountdownThePredictionQuotesAndWatchLive() {
        catalogLoaded()
        val c = catalog
        val derby = c.matches.first { it.id == c.derby.matchId }
        tap(text(R.string.nav_corner))
        compose.onNodeWithContentDescription(text(R.string.content_desc_ersoy)).assertExists()
        compose.onNodeWithText(derby.displayTitle).assertExists()
        val left = countdown()
        // The countdown is within 3 s of the derby's kickoff minus the wall clock.
        assertEquals(derby.kickoffEpoch - System.currentTimeMillis() / 1000.0, left.toDouble(), 3.0)
        // The tick is a composition delay, on the compose clock.
        advanceUntil { compose.mainClock.advanceTimeBy(1_000); countdown() < left }
        // The prediction is shown inside curly quotes.
        compose.onNodeWithText("\u201c${c.derby.prediction}\u201d").assertExists()
        tap(text(R.string.watch_live))
        advanceUntil { player.state.value.itemId == derby.id }
        compose.onNodeWithContentDescription(text(R.string.back)).performClick()
        // Every quote is reachable by scrolling the corner.
        c.quotes.forEach { scrollTo(hasText(it)) }
    }

    @Test
    fun watchPlaysSwitchesSourcesAndShowsTheMatchHeaderMatchCentreAndOtherMatches() {
        catalogLoaded()
        // A live match with at least two playable sources, so there is another source to switch
        // to.
        val m = catalog.matches.first { it.live && it.sources.count { s -> s.playable } > 1 }
        tap(m.home)
        advanceUntil { player.state.value.itemId == m.id && player.state.value.sourceId != null }
        compose.onNodeWithContentDescription(text(R.string.back)).assertExists()
        compose.onNodeWithContentDescription(text(R.string.settings)).assertExists()
        compose.onAllNodesWithText(m.displayTitle).onFirst().assertExists()
        // Any playable source other than the current one; its label is a clickable chip on watch.
        val other = m.sources.first { it.playable && it.id != player.state.value.sourceId }
        compose.onNode(hasText(other.label) and hasClickAction()).performClick()
        advanceUntil { player.state.value.sourceId == other.id }

        compose.waitForIdle()
        // Read from the current catalog, since the header shows what that holds now.
        val now = catalog.item(m.id) as MatchItem
        compose.onAllNodesWithText(now.league.uppercase()).onFirst().assertExists()
        // The header runs home, away, both score numbers, then the live clock text, with nothing
        // in between.
        assertInOrder(now.home, now.away, "${now.score!![0]}", "${now.score[1]}", text(R.string.status_live_clock, now.clock))

        val d = runBlocking { container.repository.details(m.id) }
        val tabs = listOf(R.string.stats, R.string.preview, R.string.odds, R.string.lineups).map { text(it).uppercase() }
        // The tabs show once details have loaded; stats comes first.
        advanceUntil { has(tabs[0]) }
        // A stat row reads home value, localized label, away value.
        val stat = d.stats!!.rows.first { it.key == "possession" }
        assertInOrder(stat.home, text(R.string.stat_possession), stat.away)
        tap(tabs[1])
        assertInOrder(text(R.string.market).uppercase(), text(R.string.home_win))
        tap(tabs[2])
        val ml = d.odds!!.moneyline!!
        // Odds are shown with two decimals under Locale.ROOT.
        fun odd(v: Double?) = String.format(Locale.ROOT, "%.2f", v!!)
        assertInOrder(text(R.string.moneyline).uppercase(Locale.ROOT), m.home, odd(ml.home), text(R.string.draw), odd(ml.draw), m.away, odd(ml.away))
        tap(tabs[3])
        val team = d.lineup!!.home!!
        // The first starter with events; the icon for its first event comes right after the name
        // and number.
        val p = team.players.first { it.starter && it.events.isNotEmpty() }
        val glyph = mapOf("goal" to "⚽", "assist" to "⚽", "red" to "▮", "yellow" to "▮", "subIn" to "↑", "subOut" to "↓")
        assertInOrder(m.home, team.formation)
        assertInOrder(p.number, p.name, glyph.getValue(p.events.first().kind))

        val others = catalog.matches.filter { it.id != m.id }
        // Every other match is listed below watch, while the match playing is not.
        assertTrue(others.size in 1..6)
        others.forEach { scrollTo(card(it)) }
        compose.onAllNodes(card(m)).assertCountEquals(0)
        val next = others.first { it.id == catalog.derby.matchId }
        compose.onNode(card(next)).performClick()
        // Waits for the next match's details to offer a preview tab.
        advanceUntil { player.state.value.itemId == next.id && has(tabs[1]) }
        // The start time is formatted as HH:mm in Istanbul time, as the status line shows it.
        val kickoff = SimpleDateFormat("HH:mm", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("Europe/Istanbul") }
            .format(Date(next.kickoffEpoch * 1000))
        assertInOrder(next.home, next.away, next.time, text(R.string.status_starts, kickoff))
        // Only the sections the details offer become tabs.
        assertEquals(listOf(false, true, true, false), tabs.map { has(it) })
    }

    @Test
    fun updateBannerOpensSettingsWhereLaterSkipsAndUpdateNowEndsAtTheInstallPermission() {
        catalogLoaded()
        // The update check has to report Available before the banner appears.
        advanceUntil { updateState() is UpdateState.Available }
        val info = (updateState() as UpdateState.Available).info
        val available = text(R.string.update_available, info.versionName)
        // Tapping the banner opens settings, which shows the same available text with Update now
        // and Later.
        compose.onNodeWithText(available).performClick()
        scrollTo(hasText(text(R.string.later)))
        compose.onNodeWithText(available).assertExists()
        compose.onNodeWithText(text(R.string.update_now)).assertExists()
        tap(text(R.string.later))
        // Later shows up to date at once and stores the skipped version code.
        compose.onNodeWithText(text(R.string.up_to_date)).assertExists()
        assertEquals(info.versionCode, container.settings.skippedVersionCode)

        // The button's check is forced, so the version is offered again.
        tap(text(R.string.check_updates))
        advanceUntil { has(text(R.string.update_now)) }
        // Recording starts after the forced check, so the first entry is Available.
        val seen = recordUpdates()
        tap(text(R.string.update_now))
        advanceUntil { updateState() is UpdateState.PermissionRequired }
        // distinct drops the repeated Downloading progress states.
        assertEquals(listOf("Available", "Downloading", "Ready", "PermissionRequired"), seen.distinct())
        compose.onNodeWithText(text(R.string.install_permission)).assertExists()
        tap(text(R.string.open_install_settings))
        // Open install settings starts the unknown-sources settings screen for this package.
        val intent = shadowOf(activity.application).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, intent.action)
        assertEquals("package:${activity.packageName}", intent.dataString)
    }

    @Test
    fun laterKeepsTheSkippedVersionQuietAtTheNextStart() {
        catalogLoaded()
        advanceUntil { updateState() is UpdateState.Available }
        val info = (updateState() as UpdateState.Available).info
        compose.onNodeWithText(text(R.string.update_available, info.versionName)).performClick()
        scrollTo(hasText(text(R.string.later)))
        tap(text(R.string.later))
        val seen = recordUpdates()
        // Recreating the activity stands for the next start; its check must end UpToDate because
        // the skip was stored.
        compose.activityRule.scenario.recreate()
        // Waits until a check ran and a state has come after it.
        advanceUntil { "Checking" in seen && seen.last() != "Checking" }
        assertEquals("UpToDate", seen.last())
    }

    @Test
    fun adSamplesShowTheSlotsOfTheirVariant() {
        catalogLoaded()
        val reserved = text(R.string.ad_reserved)
        val sponsored = text(R.string.ad_sponsored).uppercase()
        val anchor = text(R.string.ad_cta_short)
        // Sample row -> texts that must show, texts that must not.
        val cases = listOf(
            text(R.string.ad_sample_home, 1) to (listOf(reserved) to listOf(sponsored)),
            text(R.string.ad_sample_home, 2) to (listOf(sponsored) to listOf(reserved)),
            text(R.string.ad_sample_home, 3) to (listOf(reserved, anchor) to listOf(sponsored)),
            text(R.string.ad_sample_stream, 1) to (listOf(reserved) to listOf(sponsored)),
            text(R.string.ad_sample_channels, 2) to (listOf(sponsored) to listOf(reserved)),
            text(R.string.ad_sample_fixtures, 3) to (listOf(reserved, anchor) to listOf(sponsored)),
        )
        // The sample rows are reached from settings.
        compose.onNodeWithContentDescription(text(R.string.settings)).performClick()
        for ((row, expect) in cases) {
            scrollTo(hasText(row))
            tap(row)
            expect.first.forEach { assertTrue("$it in $row", has(it)) }
            expect.second.forEach { absent(it) }
            // Back runs on the UI thread and returns to the settings list for the next row.
            compose.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
        }
    }
}
