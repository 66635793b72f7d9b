// Stands in for the stream portal's media side: stream tokens (HMAC-SHA256 over the video id with
// a key made at start), live HLS media playlists over packed-audio ADTS AAC segments, the catalog
// images (small gradient PNGs made from stubdata/media.json) and the update APK bytes.
package xyz.ellenex.stubs

import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.zip.CRC32
import java.util.zip.Deflater
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal class StubMedia(media: JsonObject, private val startMs: Long, private val now: () -> Long) {
    private val key = ByteArray(32).also { SecureRandom().nextBytes(it) }

    fun token(videoId: String): String {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }
        return mac.doFinal(videoId.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    fun tokenOk(videoId: String, token: String?): Boolean =
        token != null && MessageDigest.isEqual(token(videoId).toByteArray(), token.toByteArray())

    // ── HLS: a live sliding window. Segment n covers FRAMES × 1024 samples at 44.1 kHz
    // (86 frames ≈ 1.997 s); segment n is published once n × duration has passed since start,
    // plus a first full window available right away.
    private val hls = media["hls"]!!.jsonObject
    private val frames = hls["framesPerSegment"]!!.jsonPrimitive.int
    private val window = hls["windowSegments"]!!.jsonPrimitive.int
    private val segmentSec = frames * 1024.0 / SAMPLE_RATE

    fun latestSegment(): Long = window - 1 + ((now() - startMs) / (segmentSec * 1000)).toLong()

    /** [query] ("?token=…" or "") is repeated on each segment URI. */
    fun playlist(query: String): String {
        val last = latestSegment()
        val first = maxOf(0L, last - window + 1)
        return buildString {
            append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:$first\n")
            for (n in first..last) append("#EXTINF:%.5f,\nseg-$n.aac$query\n".format(java.util.Locale.ROOT, segmentSec))
        }
    }

    /** Null for a segment not yet published. */
    fun segment(n: Long): ByteArray? {
        if (n < 0 || n > latestSegment()) return null
        // 90 kHz presentation time of the segment's first sample, kept to 33 bits like MPEG-TS.
        val pts = Math.round(n * frames * 1024 * 90_000.0 / SAMPLE_RATE) and 0x1FFFFFFFFL
        val out = ByteArrayOutputStream()
        out.write(id3Timestamp(pts))
        val frameLen = 7 + SILENT_CPE.size
        val header = byteArrayOf(
            0xFF.toByte(), 0xF1.toByte(),            // sync, MPEG-4, layer 0, no CRC
            ((1 shl 6) or (4 shl 2) or 0).toByte(),  // AAC LC, 44100 Hz (index 4), channels 2 (hi bit 0)
            ((2 and 3) shl 6 or (frameLen shr 11)).toByte(),
            ((frameLen shr 3) and 0xFF).toByte(),
            (((frameLen and 7) shl 5) or 0x1F).toByte(),
            0xFC.toByte(),                           // buffer fullness 0x7FF, one raw block
        )
        repeat(frames) { out.write(header); out.write(SILENT_CPE) }
        return out.toByteArray()
    }

    /** ID3v2.4 tag with the PRIV frame HLS packed audio uses to give a segment's start time. */
    private fun id3Timestamp(pts: Long): ByteArray {
        val owner = "com.apple.streaming.transportStreamTimestamp".toByteArray() + 0
        val frameBody = owner + ByteArray(8) { i -> (pts shr (56 - 8 * i)).toByte() }
        val frame = "PRIV".toByteArray() + synchsafe(frameBody.size) + byteArrayOf(0, 0) + frameBody
        return "ID3".toByteArray() + byteArrayOf(4, 0, 0) + synchsafe(frame.size) + frame
    }

    private fun synchsafe(v: Int) = ByteArray(4) { i -> ((v shr (21 - 7 * i)) and 0x7F).toByte() }

    // ── Images: a small left-to-right gradient PNG per name listed in media.json.
    private val images: Map<String, ByteArray> = media["images"]!!.jsonObject.mapValues { (_, v) ->
        val o = v.jsonObject
        png(o["width"]!!.jsonPrimitive.int, o["height"]!!.jsonPrimitive.int,
            rgb(o["from"]!!.jsonPrimitive.content), rgb(o["to"]!!.jsonPrimitive.content))
    }

    fun image(name: String): ByteArray? = images[name]

    private fun rgb(hex: String) = hex.removePrefix("#").chunked(2).map { it.toInt(16) }

    private fun png(w: Int, h: Int, from: List<Int>, to: List<Int>): ByteArray {
        val raw = ByteArrayOutputStream()
        repeat(h) {
            raw.write(0) // filter: none
            for (x in 0 until w) for (c in 0..2) raw.write(from[c] + (to[c] - from[c]) * x / (w - 1))
        }
        val deflater = Deflater().apply { setInput(raw.toByteArray()); finish() }
        val idat = ByteArrayOutputStream().also { o ->
            val buf = ByteArray(4096)
            while (!deflater.finished()) o.write(buf, 0, deflater.deflate(buf))
        }.toByteArray()
        val ihdr = int32(w) + int32(h) + byteArrayOf(8, 2, 0, 0, 0) // 8-bit RGB
        return byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10) +
            chunk("IHDR", ihdr) + chunk("IDAT", idat) + chunk("IEND", ByteArray(0))
    }

    private fun chunk(type: String, data: ByteArray): ByteArray {
        val body = type.toByteArray() + data
        val crc = CRC32().apply { update(body) }.value
        return int32(data.size) + body + int32(crc.toInt())
    }

    private fun int32(v: Int) = ByteArray(4) { i -> (v shr (24 - 8 * i)).toByte() }

    // ── Update APK: a small zip built once, named by media.json's version.
    private val version = media["version"]!!.jsonObject
    val apkName: String = version["apk"]!!.jsonPrimitive.content
    val apk: ByteArray = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(ZipEntry("AndroidManifest.xml"))
            zip.write("<manifest versionCode=\"${version["versionCode"]}\" versionName=${version["versionName"]}/>\n".toByteArray())
            zip.putNextEntry(ZipEntry("classes.dex"))
            zip.write(ByteArray(2048) { (it * 31).toByte() })
        }
    }.toByteArray()

    companion object {
        const val SAMPLE_RATE = 44_100

        /**
         * One silent AAC-LC stereo raw data block: CPE tag 0, common_window 1, long window,
         * max_sfb 0, no M/S; per channel global_gain 140 and no pulse/TNS/gain data; then END.
         */
        val SILENT_CPE = byteArrayOf(0x21, 0x00, 0x04, 0x60, 0x8C.toByte(), 0x1C)
    }
}
