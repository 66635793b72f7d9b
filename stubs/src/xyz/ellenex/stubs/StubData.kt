// Stands in for the catalog API's data side: builds the catalog, live patch, scores, match
// details, version and sign-info answers per request from stubdata/*.json, the language and the
// clock (kickoffs are minutes from stub start; clocks, scores and lineup events follow the time).
package xyz.ellenex.stubs

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

internal class StubData(
    private val catalog: JsonObject,
    private val details: JsonObject,
    private val media: JsonObject,
    startMs: Long,
    private val now: () -> Long,
) {
    private val t0 = startMs - startMs % 60_000
    private val matches = catalog.arr("matches").map { it.jsonObject }
    private val channels = catalog.arr("channels").map { it.jsonObject }
    private val sports = catalog.arr("categories").associate { c -> c.jsonObject.str("id") to c.jsonObject.str("_sport") }
    private val lagMs = (catalog.num("_catalogLagSec") ?: 0.0).toLong() * 1000

    /** Every stream source of every match and channel, as in the data. */
    private val sources = (matches + channels).flatMap { o -> o.arr("sources").map { it.jsonObject } }
    fun source(id: String) = sources.firstOrNull { it.str("id") == id }
    fun videoKnown(videoId: String) = sources.any { it.str("_videoId") == videoId && it["_signDeclined"] == null }

    /** The source whose unsigned stream_url is /live/<key>/index.m3u8. */
    fun liveSource(key: String) = sources.firstOrNull { it.str("stream_url") == "/live/$key/index.m3u8" }

    // ── Match clock ───────────────────────────────────────────────────────────────────────────

    private class State(
        val kickoffMs: Long, val live: Boolean, val clock: String, val period: String,
        val minute: Int, val score: List<Int>?, val ht: List<Int>?,
    )

    private fun sportOf(m: JsonObject) = sports[m.str("cat")] ?: "football"

    /** Data kickoff: minutes from stub start, future ones rounded up to five minutes. */
    private fun baseKickoff(m: JsonObject): Long {
        val k = t0 + (m.num("_kickoffMin") ?: 0.0).toLong() * 60_000
        return if (k > t0) (k + 299_999) / 300_000 * 300_000 else k
    }

    /** State at [at]: a match once kicked off replays its cycle (105 min football, 48 basketball). */
    private fun state(m: JsonObject, at: Long): State {
        val football = sportOf(m) == "football"
        val cycle = (if (football) 105 else 48) * 60_000L
        var kickoff = baseKickoff(m)
        if (at < kickoff) return State(kickoff, false, "", "", 0, null, null)
        kickoff += (at - kickoff) / cycle * cycle
        val e = (at - kickoff) / 60_000.0
        if (football) {
            val (period, minute) = when {
                e < 45 -> "1H" to e.toInt() + 1
                e < 60 -> "HT" to 45
                else -> "2H" to minOf(90, (e - 15).toInt() + 1)
            }
            val goals = { upTo: Int ->
                val g = m.arr("_events").map { it.jsonObject }.filter { it.str("kind") == "goal" && it.num("min")!! <= upTo }
                listOf(g.count { it.str("side") == "home" }, g.count { it.str("side") == "away" })
            }
            val clock = if (period == "HT") "HT" else "$minute'"
            return State(kickoff, true, clock, period, minute, goals(minute), if (minute >= 45 && period != "1H") goals(45) else null)
        }
        // Basketball: four quarters of 10 playing minutes each followed by a 2-minute break.
        val q = (e / 12).toInt() + 1
        val inQuarter = minOf(e % 12, 10.0)
        val left = ((10 - inQuarter) * 60).toInt()
        val played = (q - 1) * 10 + inQuarter
        val pace = m.arr("_pace").map { it.jsonPrimitive.doubleOrNull ?: 2.0 }
        return State(kickoff, true, "%02d:%02d".format(left / 60, left % 60), "Q$q", played.toInt(),
            pace.map { (played * it).toInt() }, null)
    }

    // ── Items ────────────────────────────────────────────────────────────────────────────────

    private fun sourceJson(s: JsonObject, on: Boolean, lang: String) = JsonObject(
        (localize(s, lang) as JsonObject) + buildJsonObject {
            val signed = s.bool("client_sign")
            val url = s.str("stream_url") ?: ""
            put("health", if (on) s.str("health") else "unknown")
            put("playable", on && s.bool("playable"))
            put("live", on)
            put("stream_url", url)
            put("playback_url", url)
            put("client_sign", signed)
            put("sign_api", if (signed) "/api/sign-info/${s.str("id")}" else null)
            put("overlay_layout", s.str("overlay_layout"))
        })

    private fun health(srcs: List<JsonObject>): String {
        val h = srcs.map { it.str("health") }
        return listOf("ok", "degraded", "down").firstOrNull { it in h } ?: "unknown"
    }

    private fun matchJson(m: JsonObject, lang: String, at: Long): JsonObject {
        val st = state(m, at)
        val srcs = m.arr("sources").map { sourceJson(it.jsonObject, st.live, lang) }
        return JsonObject((localize(m, lang) as JsonObject) + buildJsonObject {
            putState(st)
            put("live", st.live)
            put("health", health(srcs))
            put("streamActive", st.live && srcs.any { it.bool("playable") })
            put("sources", JsonArray(srcs))
            put("time", HHMM.format(Instant.ofEpochMilli(st.kickoffMs)))
            put("date", DATE.format(Instant.ofEpochMilli(st.kickoffMs)))
            put("startTs", st.kickoffMs / 1000)
            put("kickoffTs", st.kickoffMs / 1000)
            put("scoreSport", sportOf(m))
        })
    }

    private fun kotlinx.serialization.json.JsonObjectBuilder.putState(st: State) {
        put("status", if (st.live) "live" else "upcoming")
        put("matchState", if (st.live) "inplay" else "none")
        put("clock", st.clock)
        put("period", st.period)
        put("score", st.score?.let { s -> JsonArray(s.map { JsonPrimitive(it) }) } ?: JsonNull)
    }

    /** Now/next from the channel's repeating schedule, which starts at Istanbul midnight. */
    private fun channelJson(c: JsonObject, lang: String, at: Long): JsonObject {
        val slots = c.arr("_schedule").map { it.jsonObject }
        val total = slots.sumOf { it.num("min")!! }.toLong() * 60_000
        val midnight = Instant.ofEpochMilli(at).atZone(IST).toLocalDate().atStartOfDay(IST).toInstant().toEpochMilli()
        var t: Long = if (total > 0) (at - midnight) % total else 0L
        var i = 0
        while (slots.isNotEmpty() && t >= slots[i].num("min")!! * 60_000) { t -= (slots[i].num("min")!! * 60_000).toLong(); i++ }
        val srcs = c.arr("sources").map { sourceJson(it.jsonObject, true, lang) }
        return JsonObject((localize(c, lang) as JsonObject) + buildJsonObject {
            put("now", slots.getOrNull(i)?.let { localize(it["title"]!!, lang) } ?: JsonPrimitive(""))
            put("next", slots.getOrNull((i + 1) % maxOf(1, slots.size))?.let { localize(it["title"]!!, lang) } ?: JsonPrimitive(""))
            put("progress", if (slots.isEmpty()) 0.0 else Math.round(t / (slots[i].num("min")!! * 60_000) * 100) / 100.0)
            put("sources", JsonArray(srcs))
            put("health", health(srcs))
            put("live", srcs.any { it.bool("playable") })
        })
    }

    // ── Endpoints ────────────────────────────────────────────────────────────────────────────

    fun lang(q: String?) = if (q == "en") "en" else "tr"

    /** The catalog is published with a lag, so its clocks trail the live patch's. */
    fun catalog(lang: String): JsonObject {
        val at = now() - lagMs
        val ms = matches.map { matchJson(it, lang, at) }
        val derby = localize(catalog["derby"]!!, lang).jsonObject
        val dm = ms.firstOrNull { it.str("id") == derby.str("matchId") }
        return buildJsonObject {
            put("lang", lang)
            put("at", now() / 1000)
            put("categories", localize(catalog["categories"]!!, lang))
            put("matches", JsonArray(ms))
            put("channels", JsonArray(channels.map { channelJson(it, lang, now()) }))
            put("derby", JsonObject(derby + buildJsonObject {
                put("kickoff", dm?.str("time") ?: "20:00")
                put("match", dm?.let { d -> JsonObject(d.filterKeys { it in DERBY_KEYS }) } ?: JsonNull)
            }))
            put("site", localize(catalog["site"]!!, lang))
            put("images", localize(catalog["images"]!!, lang))
            put("quotes", localize(catalog["quotes"]!!, lang))
        }
    }

    fun live(lang: String): JsonObject {
        fun item(full: JsonObject) = JsonObject(full.filterKeys { it in LIVE_KEYS } + buildJsonObject {
            put("sources", JsonArray(full.arr("sources").map { s -> JsonObject(s.jsonObject.filterKeys { it in LIVE_SOURCE_KEYS }) }))
        })
        val t = now()
        return buildJsonObject {
            put("at", t / 1000)
            put("matches", JsonArray(matches.map { item(matchJson(it, lang, t)) }))
            put("channels", JsonArray(channels.map { c -> item(JsonObject(channelJson(c, lang, t) + ("status" to JsonPrimitive("live")))) }))
        }
    }

    fun scores(): JsonObject = buildJsonObject {
        put("items", JsonArray(matches.map { m -> JsonObject(matchJson(m, "tr", now()).filterKeys { it in SCORE_KEYS }) }))
    }

    fun details(id: String, lang: String): JsonObject? {
        val m = matches.firstOrNull { it.str("id") == id } ?: return null
        val t = now()
        val st = state(m, t)
        val d = details[id]?.let { localize(it, lang).jsonObject } ?: JsonObject(emptyMap())
        val item = localize(m, lang).jsonObject
        val updated = ISO.format(Instant.ofEpochMilli(t))
        val off = buildJsonObject { put("available", false) }
        return buildJsonObject {
            put("id", id)
            put("sport", sportOf(m))
            put("scoreId", item["scoreId"] ?: JsonNull)
            put("leagueId", item.str("leagueKey") ?: "")
            for (k in listOf("league", "home", "away")) put(k, item[k] ?: JsonPrimitive(""))
            put("state", if (st.live) 1 else 0)
            putState(st)
            put("ht", st.ht?.let { s -> JsonArray(s.map { JsonPrimitive(it) }) } ?: JsonNull)
            put("kickoffTs", st.kickoffMs / 1000)
            put("updatedAt", updated)
            put("referee", d.str("referee") ?: "")
            put("weather", d["weather"] ?: JsonNull)
            put("stats", d["stats"]?.takeIf { st.live }?.let { rows ->
                buildJsonObject {
                    put("available", true)
                    put("updatedAt", updated)
                    put("rows", JsonArray(rows.jsonArray.map { statRow(it.jsonObject) }))
                }
            } ?: off)
            put("lineup", d["lineup"]?.let { lineup(m, it.jsonObject, st, updated) } ?: off)
            put("preview", d["preview"]?.let { JsonObject(it.jsonObject + ("available" to JsonPrimitive(true))) } ?: off)
            put("odds", d["odds"]?.let { o ->
                JsonObject(o.jsonObject + buildJsonObject { put("available", true); put("updatedAt", updated); put("live", st.live) })
            } ?: off)
            put("standings", JsonNull)
            put("periods", JsonNull)
            put("timeline", JsonArray(events(m, st).map { JsonObject(it.filterKeys { k -> k != "no" && k != "min" } + ("minute" to it["min"]!!)) }))
        }
    }

    private fun events(m: JsonObject, st: State) =
        if (!st.live) emptyList() else m.arr("_events").map { it.jsonObject }.filter { it.num("min")!! <= st.minute }

    private fun statRow(r: JsonObject): JsonObject {
        val h = r.str("home")!!.trimEnd('%').toDoubleOrNull() ?: 0.0
        val a = r.str("away")!!.trimEnd('%').toDoubleOrNull() ?: 0.0
        val sum = if (h + a > 0) h + a else 1.0
        return JsonObject(r + buildJsonObject {
            put("homePct", Math.round(h / sum * 1000) / 10.0)
            put("awayPct", Math.round(a / sum * 1000) / 10.0)
        })
    }

    /** Player rows [number, name, line, rating]; events are the match's events up to now. */
    private fun lineup(m: JsonObject, l: JsonObject, st: State, updated: String) = buildJsonObject {
        val evs = events(m, st)
        put("available", true)
        put("phase", if (st.live) "live" else "expected")
        put("capturedAt", updated)
        for ((sideIndex, side) in listOf("home", "away").withIndex()) {
            val team = l[side]!!.jsonObject
            fun player(row: JsonElement, starter: Boolean) = buildJsonObject {
                val p = row.jsonArray
                val no = p[0].jsonPrimitive.intOrNull ?: 0
                put("playerId", (sideIndex + 1) * 1000L + no)
                put("name", p[1])
                put("number", no.toString())
                put("line", p.getOrNull(2) ?: JsonNull)
                put("starter", starter)
                put("rating", p.getOrNull(3).takeIf { st.live } ?: JsonNull)
                put("events", JsonArray(evs.filter { it.str("side") == side && it.num("no")?.toInt() == no }.map { e ->
                    buildJsonObject { put("kind", e.str("kind")); put("alt", e.str("alt")); put("minute", e.num("min")!!.toInt()); put("stoppage", null as Int?) }
                }))
            }
            put(side, buildJsonObject {
                put("formation", team.str("formation") ?: "")
                put("players", JsonArray(team.arr("starters").map { player(it, true) } + team.arr("subs").map { player(it, false) }))
            })
        }
    }

    fun version(lang: String): JsonObject {
        val v = localize(media["version"]!!, lang).jsonObject
        return buildJsonObject {
            put("versionName", v["versionName"]!!)
            put("versionCode", v["versionCode"]!!)
            put("apkUrl", "/downloads/${v.str("apk")}")
            put("notes", v["notes"] ?: JsonPrimitive(""))
        }
    }

    /** Null for an unknown source; a source whose signing is declined answers clientSign false. */
    fun signInfo(sourceId: String): JsonObject? {
        val s = source(sourceId) ?: return null
        val videoId = s.str("_videoId")?.takeIf { s.bool("client_sign") && s["_signDeclined"] == null }
        return buildJsonObject {
            put("clientSign", videoId != null)
            put("videoId", videoId)
            put("signUrl", videoId?.let { "/api/sign" })
        }
    }

    companion object {
        private val IST = ZoneId.of("Europe/Istanbul")
        private val HHMM = DateTimeFormatter.ofPattern("HH:mm").withZone(IST)
        private val DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(IST)
        private val ISO = DateTimeFormatter.ISO_OFFSET_DATE_TIME.withZone(IST)
        private val LANGS = setOf("tr", "en")
        private val DERBY_KEYS = setOf("id", "home", "away", "league", "time", "date", "status", "cat")
        private val LIVE_KEYS = setOf("id", "status", "health", "live", "score", "clock", "period", "matchState", "streamActive")
        private val LIVE_SOURCE_KEYS = setOf("id", "health", "playable")
        private val SCORE_KEYS = setOf("id", "status", "score", "clock", "period", "matchState", "streamActive", "scoreSport")

        /** Picks the language from {"tr","en"} objects (unknown falls back to tr) and drops "_" keys. */
        fun localize(e: JsonElement, lang: String): JsonElement = when (e) {
            is JsonObject ->
                if (e.isNotEmpty() && "tr" in e && e.keys.all { it in LANGS }) e[lang] ?: e["tr"]!!
                else JsonObject(e.filterKeys { !it.startsWith("_") }.mapValues { localize(it.value, lang) })
            is JsonArray -> JsonArray(e.map { localize(it, lang) })
            else -> e
        }

        fun JsonObject.str(k: String) = (this[k] as? JsonPrimitive)?.contentOrNull
        fun JsonObject.num(k: String) = (this[k] as? JsonPrimitive)?.doubleOrNull
        fun JsonObject.bool(k: String) = (this[k] as? JsonPrimitive)?.contentOrNull == "true"
        fun JsonObject.arr(k: String) = (this[k] as? JsonArray) ?: JsonArray(emptyList())
    }
}
