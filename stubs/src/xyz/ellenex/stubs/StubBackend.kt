// Stands in for the app's backend on one local HTTP server: the catalog API
// (catalog, live, scores, details, version, sign-info) and the stream portal (/api/sign, HLS
// streams under /hls and /live, catalog images under /assets/img, the update APK under
// /downloads). Point the app at the URL start() returns (system property ersoy.baseUrl).
package xyz.ellenex.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

object StubBackend {
    private var baseUrl: String? = null
    private lateinit var data: StubData
    private lateinit var media: StubMedia

    /** Starts once on a free loopback port; later calls return the same base URL. */
    @Synchronized
    fun start(): String = start(0)

    @Synchronized
    fun start(port: Int): String {
        baseUrl?.let { return it }
        val startMs = System.currentTimeMillis()
        val now = { System.currentTimeMillis() }
        val mediaJson = load("media.json")
        data = StubData(load("catalog.json"), load("details.json"), mediaJson, startMs, now)
        media = StubMedia(mediaJson, startMs, now)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-backend").apply { isDaemon = true } }
        server.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        server.start()
        return "http://127.0.0.1:${server.address.port}".also { baseUrl = it }
    }

    private fun load(name: String): JsonObject {
        val stream = checkNotNull(StubBackend::class.java.getResourceAsStream("/stubdata/$name")) { "stubdata/$name missing" }
        return Json.parseToJsonElement(stream.use { it.readBytes().decodeToString() }).jsonObject
    }

    private fun handle(ex: HttpExchange) {
        try {
            route(ex)
        } catch (e: Exception) {
            send(ex, 500, "text/plain", (e.message ?: e.toString()).toByteArray())
        }
    }

    private fun route(ex: HttpExchange) {
        val path = ex.requestURI.rawPath
        val query = (ex.requestURI.rawQuery ?: "").split('&').filter { '=' in it }.associate {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val lang = data.lang(query["lang"])
        val parts = path.trim('/').split('/')
        when {
            path == "/api/catalog" -> ok(ex, data.catalog(lang))
            path == "/api/live" -> ok(ex, data.live(lang))
            path == "/api/scores" -> ok(ex, data.scores())
            path == "/api/version" -> ok(ex, data.version(lang))
            path.startsWith("/api/details/") && parts.size == 3 ->
                data.details(parts[2], lang)?.let { ok(ex, it) } ?: fail(ex)
            path.startsWith("/api/sign-info/") && parts.size == 3 ->
                data.signInfo(parts[2])?.let { ok(ex, it) } ?: fail(ex)
            path == "/api/sign" -> {
                // Not enveloped: {"URL": …, "Error": …}.
                val videoId = query["videoId"].orEmpty()
                val known = data.videoKnown(videoId)
                json(ex, if (videoId.isEmpty()) 400 else 200, buildJsonObject {
                    put("URL", if (known) "/hls/$videoId/index.m3u8?token=${media.token(videoId)}" else null)
                    put("Error", if (known) null else if (videoId.isEmpty()) "missing videoId" else "unknown video")
                })
            }
            // Signed streams: /hls/<videoId>/index.m3u8|seg-<n>.aac?token=…
            parts.size == 3 && parts[0] == "hls" -> {
                val videoId = parts[1]
                val token = query["token"]
                when {
                    !data.videoKnown(videoId) -> notFound(ex)
                    !media.tokenOk(videoId, token) -> send(ex, 403, "text/plain", "bad token".toByteArray())
                    else -> stream(ex, parts[2], "?token=$token")
                }
            }
            // Unsigned streams: /live/<key>/…; a source whose health is "down" is refused.
            parts.size == 3 && parts[0] == "live" -> {
                val source = data.liveSource(parts[1])
                when {
                    source == null -> notFound(ex)
                    (source["health"] as? kotlinx.serialization.json.JsonPrimitive)?.content == "down" ->
                        send(ex, 403, "text/plain", "stream refused".toByteArray())
                    else -> stream(ex, parts[2], "")
                }
            }
            parts.size == 3 && parts[0] == "assets" && parts[1] == "img" ->
                media.image(parts[2])?.let { send(ex, 200, "image/png", it) } ?: notFound(ex)
            parts.size == 2 && parts[0] == "downloads" && parts[1] == media.apkName ->
                send(ex, 200, "application/vnd.android.package-archive", media.apk)
            else -> notFound(ex)
        }
    }

    private fun stream(ex: HttpExchange, file: String, query: String) {
        if (file == "index.m3u8") return send(ex, 200, "application/vnd.apple.mpegurl", media.playlist(query).toByteArray())
        val n = Regex("seg-(\\d+)\\.aac").matchEntire(file)?.groupValues?.get(1)?.toLongOrNull()
        val bytes = n?.let { media.segment(it) } ?: return notFound(ex)
        send(ex, 200, "audio/aac", bytes)
    }

    private fun ok(ex: HttpExchange, body: JsonElement) =
        json(ex, 200, buildJsonObject { put("success", true); put("data", body) })

    private fun fail(ex: HttpExchange) =
        json(ex, 404, buildJsonObject { put("success", false); put("data", JsonNull) })

    private fun notFound(ex: HttpExchange) = send(ex, 404, "text/plain", "not found".toByteArray())

    private fun json(ex: HttpExchange, status: Int, body: JsonElement) =
        send(ex, status, "application/json; charset=utf-8", body.toString().toByteArray())

    /** Sends [body] with its Content-Length. */
    private fun send(ex: HttpExchange, status: Int, type: String, body: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.responseHeaders.add("Cache-Control", "no-store")
        ex.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        ex.responseBody.write(body)
    }
}

/** Runs the stub alone: prints the base URL and blocks. An optional argument fixes the port. */
fun main(args: Array<String>) {
    println(StubBackend.start(args.firstOrNull()?.toInt() ?: 0))
    CountDownLatch(1).await()
}
