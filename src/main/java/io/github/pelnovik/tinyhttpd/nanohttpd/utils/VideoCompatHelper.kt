/*
 * Prepares a local video for casting over HTTP: it re-encodes it with FFmpegKit into a cached
 * H.264/AAC MP4, adds a silent audio track where none is found, builds an http URL on port 8080
 * from the phone's Wi-Fi IPv4 address, and chooses a MIME type. preCastProcessing runs the chain
 * normalizeVideoFormat, then ensureAudioPresent, then makeHttpUrlForLocalFile, then probeTracks;
 * the first two stages fall back to the previous path on failure, and a failed probe keeps the
 * earlier MIME. generateHlsOrThrow is a separate route that writes an HLS playlist and segments
 * under shared storage and returns their URL. Generated MP4s share the app's external CastCache
 * directory.
 */
package io.github.pelnovik.tinyhttpd.nanohttpd.utils

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import io.github.pelnovik.tinyhttpd.nanohttpd.models.PlayableResult
import io.github.pelnovik.tinyhttpd.nanohttpd.models.PreCastResult
import io.github.pelnovik.tinyhttpd.nanohttpd.models.TrackInfo
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no fields; methods share state only through files on disk and the fixed port 8080 used in
 * both URL builders.
 */
object VideoCompatHelper {
    /**
     * Returns the same path when probeTracks reports an audio track; otherwise it returns a new
     * file written by ffmpeg. Any probe exception counts as "no audio", so an unreadable input
     * goes to ffmpeg, and ensureAudioPresent throws if that run fails.
     */
    suspend fun ensureAudioPresent(context: Context, path: String): String {
        if (hasAudio(context, path)) {
            Log.d("CastDebug", "has Audio: true")
            return path
        }
        Log.d("CastDebug", "has Audio: false")
        return addSilentAudioCopyVideo(context, path)
    }

    private suspend fun addSilentAudioCopyVideo(context: Context, input: String): String =
        withContext(Dispatchers.IO) {
            val out = outPathLike(context, input, "silent")
            // Input 1 is an endless 48 kHz stereo silence generator; video is copied without
            // re-encoding, only the silence is encoded to AAC, and -shortest ends output with the
            // video. FFmpegKit.execute splits this single string into arguments, which is why
            // paths pass through shellQuote.
            val cmd = "-y -i ${shellQuote(input)} " +
                    "-f lavfi -i anullsrc=r=48000:cl=stereo " +
                    "-map 0:v:0 -map 1:a:0 -c:v copy -c:a aac -b:a 128k -shortest " +
                    "-movflags +faststart ${shellQuote(out)}"
            // ffmpegRun throws on a non-success code, so out is returned only after a successful
            // run.
            ffmpegRun(cmd); out
        }

    // MIME from extension
    fun detectMime(path: String): String = when (path.substringAfterLast('.', "").lowercase()) {
        "mp4","m4v" -> "video/mp4"
        "webm" -> "video/webm"
        "mkv" -> "video/x-matroska"
        "mov" -> "video/quicktime"
        "avi" -> "video/x-msvideo"
        else -> "video/*"
    }

    // hasAudio without FFprobe (wraps probeTracks)
    private fun hasAudio(context: Context, path: String): Boolean =
        try { probeTracks(context, path).any { it.type == "audio" } } catch (_: Exception) { false }

    // Suspend helper for FFmpegKit session
    private suspend fun ffmpegRun(cmd: String) = withContext(Dispatchers.IO) {
        Log.d("FFmpeg", cmd)
        // execute blocks until ffmpeg finishes, which is why this runs on Dispatchers.IO.
        val s = FFmpegKit.execute(cmd)
        if (!ReturnCode.isSuccess(s.returnCode)) {
            throw IllegalStateException("ffmpeg rc=${s.returnCode} logs=${s.allLogsAsString}")
        }
    }

    /**
     * Example: input /sdcard/Movies/clip.mkv with suffix "silent" gives CastCache/clip_silent.mp4;
     * the parent directory of the input is not part of the name, so two clip.mkv files in
     * different folders map to the same output.
     */
    private fun outPathLike(context: Context, input: String, suffix: String): String {
        val base = File(input).nameWithoutExtension
        val dir = getOutDir(context)
        val f = File(dir, "${base}_${suffix}.mp4")
        return f.absolutePath
    }

    /**
     * Throws when getExternalFilesDir returns null, for example when external storage is not
     * available.
     */
    private fun getOutDir(ctx: Context): File {
        val appDir = ctx.getExternalFilesDir("CastCache")
            ?: throw IllegalStateException("getExternalFilesDir returned null")
        if (!appDir.exists()) appDir.mkdirs()
        return appDir
    }

    /**
     * Paths with no whitespace or apostrophe come back as-is; "my clip.mp4" becomes 'my clip.mp4',
     * and "it's.mp4" becomes 'it'\''s.mp4'.
     */
    private fun shellQuote(s: String): String {
        val needs = s.any { it.isWhitespace() || it == '\'' }
        return if (!needs) s else "'" + s.replace("'", "'\\''") + "'"
    }

    /**
     * Returns an http URL for index.m3u8 or throws; the input must exist, and the output folder is
     * named after the input's base name, so reruns on the same name reuse one folder.
     */
    suspend fun generateHlsOrThrow(inputPath: String, phoneIp: String): String {
        return withContext(Dispatchers.IO) {
            val inFile = File(inputPath)
            if (!inFile.exists()) {
                Log.e("HLSGen", "Input file does not exist: $inputPath")
                throw IllegalArgumentException("Input file not found: $inputPath")
            }

            // The returned URL path /hls/<base>/index.m3u8 mirrors this folder layout below the
            // shared storage root.
            val SHARED_ROOT = "/storage/emulated/0"
            val HLS_ROOT = File(SHARED_ROOT, "hls")

            // Use the original filename (without extension)
            val base = File(inputPath).nameWithoutExtension
            val outDir = File(HLS_ROOT, base)

            if (!outDir.exists()) {
                if (!outDir.mkdirs()) {
                    Log.e("HLSGen", "Failed to create output directory: ${outDir.absolutePath}")
                    throw IllegalStateException("Cannot create HLS output dir: $outDir")
                }
                Log.i("HLSGen", "Created HLS output directory: ${outDir.absolutePath}")
            } else {
                Log.i("HLSGen", "Output directory already exists, will overwrite: ${outDir.absolutePath}")
            }

            val playlist = File(outDir, "index.m3u8")
            // ffmpeg's HLS muxer expands %03d into seg_000.ts, seg_001.ts and so on.
            val segPattern = File(outDir, "seg_%03d.ts").absolutePath

            // 1) Try fast path: copy streams into TS/HLS
            var cmd = listOf(
                "-y",
                "-i", shellQuote(inFile.absolutePath),
                "-c:v", "copy",
                "-c:a", "copy",
                "-movflags", "+faststart",
                "-f", "hls",
                "-hls_time", "4",
                "-hls_playlist_type", "vod",
                "-hls_segment_type", "mpegts",
                "-hls_segment_filename", shellQuote(segPattern),
                shellQuote(playlist.absolutePath)
            ).joinToString(" ")

            Log.i("HLSGen", "Running FFmpeg copy\u2192HLS: $cmd")
            // The first attempt stream-copies into MPEG-TS segments of about 4 seconds, and vod
            // playlist type writes a complete playlist; a non-success return code sends control to
            // the transcode attempt.
            var session = FFmpegKit.execute(cmd)
            var ok = ReturnCode.isSuccess(session.returnCode)

            // 2) Fallback: transcode to H.264/AAC if copy fails
            if (!ok) {
                Log.w("HLSGen", "Copy\u2192HLS failed: ${session.failStackTrace}")
                // Same HLS options and output paths as the first attempt, but re-encodes to H.264
                // (CRF 20) and AAC 160k; -y overwrites output left by the failed copy attempt.
                val altCmd = listOf(
                    "-y", "-i", shellQuote(inFile.absolutePath),
                    "-c:v", "libx264", "-preset", "veryfast", "-crf", "20",
                    "-c:a", "aac", "-b:a", "160k",
                    "-movflags", "+faststart",
                    "-f", "hls",
                    "-hls_time", "4",
                    "-hls_playlist_type", "vod",
                    "-hls_segment_type", "mpegts",
                    "-hls_segment_filename", shellQuote(segPattern),
                    shellQuote(playlist.absolutePath)
                ).joinToString(" ")

                Log.i("HLSGen", "Running FFmpeg x264+aac\u2192HLS: $altCmd")
                session = FFmpegKit.execute(altCmd)
                ok = ReturnCode.isSuccess(session.returnCode)
                if (!ok) {
                    Log.e("HLSGen", "Transcode\u2192HLS failed: ${session.failStackTrace}")
                    throw IllegalStateException("HLS generation failed: ${session.failStackTrace}")
                }
            }

            // A success code alone is not taken as proof; the playlist file must exist before a
            // URL is returned.
            if (!playlist.exists()) {
                Log.e("HLSGen", "Playlist not found after FFmpeg run: ${playlist.absolutePath}")
                throw IllegalStateException("HLS playlist missing: ${playlist.absolutePath}")
            }

            Log.i("HLSGen", "HLS playlist created: ${playlist.absolutePath}")

            // HTTP route under /hls/<base>/index.m3u8
            val encodedBase = java.net.URLEncoder.encode(base, "UTF-8")
            val result = "http://$phoneIp:8080/hls/$encodedBase/index.m3u8"

            Log.i("HLSGen", "Returning HLS URL: $result")
            result
        }
    }

    /**
     * Posts the Toast through the main Looper so this may be called from a background thread;
     * toString turns a null address into the text "null", which then appears in any URL built from
     * it.
     */
    fun getDeviceIPAddress(context: Context): String = findIPAddress(context).also { ip ->
        if (ip == null) Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, "Connect to a wifi device or hotspot" , Toast.LENGTH_SHORT).show()
        }
        Log.d("IpAddress", "getDeviceIPAddress: $ip")
    }.toString()

    @Suppress("DEPRECATION")
    fun findIPAddress(context: Context): String? {
        val wm = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return try {
            if (wm.connectionInfo != null) {
                // WifiManager gives the IPv4 address as an int in little-endian byte order, so
                // 0x0101A8C0 is written as bytes C0 A8 01 01 and prints as 192.168.1.1.
                val ipInt = wm.connectionInfo.ipAddress
                InetAddress.getByAddress(
                    ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(ipInt).array()
                ).hostAddress
            } else null
        } catch (e: Exception) {
            Log.e("CastDebug", "Error finding IpAddress: ${e.message}", e)
            null
        }
    }

    /**
     * Logs each track's MIME, profile and level for debugging; -1 marks a profile or level key
     * that the format does not contain.
     */
    fun logCodecs(path: String) {
        val ex = MediaExtractor(); ex.setDataSource(path)
        for (i in 0 until ex.trackCount) {
            val f = ex.getTrackFormat(i)
            val mime = f.getString(MediaFormat.KEY_MIME)
            val profile = if (f.containsKey(MediaFormat.KEY_PROFILE)) f.getInteger(MediaFormat.KEY_PROFILE) else -1
            val level = if (f.containsKey(MediaFormat.KEY_LEVEL)) f.getInteger(MediaFormat.KEY_LEVEL) else -1
            Log.d("CodecProbe", "track#$i mime=$mime profile=$profile level=$level fmt=$f")
        }
        ex.release()
    }

    fun makeHttpUrlForLocalFile(context: Context, path: String): String {
        val server = getDeviceIPAddress(context)
        val root = "/storage/emulated/0/"

        val relativePath = if (path.startsWith(root)) {
            path.substring(root.length).trimStart('/')
        } else {
            path.trimStart('/')
        }

        // Dropping empty segments means doubled slashes do not produce empty path parts.
        val segs = relativePath.split('/').filter { it.isNotEmpty() }

        val uri = Uri.Builder()
            .scheme("http")
            .encodedAuthority("$server:8080")
            .apply { segs.forEach { appendPath(it) } }
            .build()

        return uri.toString()
    }

    /**
     * Only a failure inside makeHttpUrlForLocalFile aborts; the other stages are wrapped in
     * runCatching.
     */
    suspend fun preCastProcessing(context: Context, path: String): PreCastResult = withContext(Dispatchers.IO) {
        Log.d("VideoPath", "Casting: $path")
        val playable = runCatching { normalizeVideoFormat(context, path) }
            .getOrElse { e ->
                Log.e("CastDebug", "make playable failed; using original", e)
                // On failure the original file is served with an extension-based MIME and marked
                // as not transcoded.
                PlayableResult(path = path, mime = detectMime(path), wasTranscoded = false)
            }

        // A successful normalizeVideoFormat already adds silence when audio is missing, so this
        // step mostly matters for the fallback path; on failure the path from the previous step is
        // kept.
        val audioSafePath = runCatching { ensureAudioPresent(context, playable.path) }
            .getOrElse { playable.path }

        val videoUrl = makeHttpUrlForLocalFile(context, audioSafePath)

        var mime = playable.mime
        val wasTranscoded = playable.wasTranscoded
        Log.d("VideoPath", "VideoURL: $videoUrl ; MIME: $mime ; transcoded=$wasTranscoded")

        runCatching {
            // Tracks are read from playable.path, not audioSafePath, and only the first video
            // track decides the MIME.
            val tracks = probeTracks(context, playable.path)
            tracks.forEach {
                Log.d(
                    "CastDebug",
                    "Track: ${it.type} mime=${it.mime} size=${it.width}x${it.height} rate=${it.sampleRate} ch=${it.channels}"
                )
            }
            val primary = tracks.firstOrNull { it.type == "video" }
            if (primary != null) {
                // The extension takes priority, and codec MIME is consulted only for other
                // extensions; for example clip.ts with a video/avc track yields video/mp4.
                mime = when (playable.path.substringAfterLast('.', "").lowercase()) {
                    "m4v", "mp4" -> "video/mp4"
                    "mov" -> "video/quicktime"
                    "mkv" -> "video/x-matroska"
                    "webm" -> "video/webm"
                    "avi" -> "video/x-msvideo"
                    else -> when {
                        primary.mime.startsWith("video/avc") || primary.mime.startsWith("video/hevc") -> "video/mp4"
                        primary.mime.startsWith("video/vp9") -> "video/webm"
                        primary.mime.startsWith("video/av01") -> "video/mp4"
                        else -> "video/*"
                    }
                }
            }
        }.onFailure { e ->
            Log.w("CastDebug", "probeTracks failed, keep MIME: $mime", e)
        }
        Log.d("CastDebug", "Final MIME to send: $mime")
        PreCastResult(videoUrl, mime, playable)
    }

    /**
     * Wraps text in double quotes and backslash-escapes inner quotes: a"b becomes "a\"b".
     */
    private fun esc(s: String) = "\"" + s.replace("\"", "\\\"") + "\""

    @Throws(IOException::class)
    fun probeTracks(context: Context, path: String): List<TrackInfo> {
        val extractor = MediaExtractor()
        val out = ArrayList<TrackInfo>()
        try {
            val uri = if (path.startsWith("content://") || path.startsWith("file://")) Uri.parse(path) else Uri.fromFile(
                File(path)
            )
            extractor.setDataSource(context, uri, null)
            for (i in 0 until extractor.trackCount) {
                val f = extractor.getTrackFormat(i)
                val mime = f.getString(android.media.MediaFormat.KEY_MIME) ?: continue
                when {
                    mime.startsWith("video/") -> out.add(
                        TrackInfo(
                            type = "video",
                            mime = mime,
                            width = if (f.containsKey(android.media.MediaFormat.KEY_WIDTH)) f.getInteger(android.media.MediaFormat.KEY_WIDTH) else null,
                            height = if (f.containsKey(android.media.MediaFormat.KEY_HEIGHT)) f.getInteger(android.media.MediaFormat.KEY_HEIGHT) else null
                        )
                    )
                    mime.startsWith("audio/") -> out.add(
                        TrackInfo(
                            type = "audio",
                            mime = mime,
                            sampleRate = if (f.containsKey(android.media.MediaFormat.KEY_SAMPLE_RATE)) f.getInteger(android.media.MediaFormat.KEY_SAMPLE_RATE) else null,
                            channels = if (f.containsKey(android.media.MediaFormat.KEY_CHANNEL_COUNT)) f.getInteger(android.media.MediaFormat.KEY_CHANNEL_COUNT) else null
                        )
                    )
                }
            }
        } finally {
            extractor.release()
        }
        return out
    }

    /**
     * Same URI handling as probeTracks but catches every exception and reports false, which leads
     * normalizeVideoFormat to add a silent track.
     */
    private fun hasAudioLocal(context: Context, path: String): Boolean {
        val ex = MediaExtractor()
        return try {
            val uri = if (path.startsWith("content://") || path.startsWith("file://")) Uri.parse(path) else Uri.fromFile(
                File(path)
            )
            ex.setDataSource(context, uri, null)
            (0 until ex.trackCount).any { idx ->
                ex.getTrackFormat(idx).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            }
        } catch (_: Exception) { false } finally { ex.release() }
    }

    /**
     * A file counts as playable only if its duration metadata parses to a value above zero; any
     * Throwable, including a non-numeric duration, gives false.
     */
    private fun isPlayable(path: String): Boolean = try {
        MediaMetadataRetriever().run {
            try {
                setDataSource(path)
                val d = extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
                d > 0
            } finally {
                release()
            }
        }
    } catch (_: Throwable) { false }

    suspend fun normalizeVideoFormat(context: Context, input: String): PlayableResult =
        withContext(Dispatchers.IO) {
            val locationToStoreVideos: File = context.getExternalFilesDir(/* type = */ "CastCache")
                ?: throw IllegalStateException("No external files dir")
            if (!locationToStoreVideos.exists()) locationToStoreVideos.mkdirs()
            // The hex hash keeps same-named files from different folders apart; toHexString prints
            // a negative hashCode as eight hex digits, because it reads the value as unsigned.
            val baseName = File(input).nameWithoutExtension + "_" + Integer.toHexString(File(input).absolutePath.hashCode())
            val cachedFile = File(locationToStoreVideos, "${baseName}_screen_cast.mp4")
            // A cached file is reused only if it is non-empty and reports a positive duration.
            // Otherwise it is re-encoded over the same name with -y. The cache key is the base
            // name plus a hash of the full input path.
            if (cachedFile.exists()) {
                if (cachedFile.length() > 0) {
                    if (isPlayable(cachedFile.absolutePath)) {
                        return@withContext PlayableResult(
                            path = cachedFile.absolutePath,
                            mime = "video/mp4",
                            wasTranscoded = true,
                            note = "screen-rec normalized"
                        )
                    }
                }
            }
            val hasA = hasAudioLocal(context, input)
            // Fits the frame inside 1080x1080 keeping aspect ratio (1200x900 becomes 1080x810),
            // then rounds each side down to an even number as yuv420p needs, so a 1079-pixel width
            // becomes 1078; fps=30 fixes the frame rate.
            val tsScale =
            "scale=1080:1080:force_original_aspect_ratio=decrease," + "scale=trunc(iw/2)*2:trunc(ih/2)*2,fps=30"

            val command = arrayListOf(
                "-y", "-i", input
            ).apply {
                // Without audio, silence is added as input 1 and mapped; with audio, "0:a:0?" maps
                // the first audio stream, and the ? lets the run continue if that stream is
                // absent.
                if (!hasA) addAll(listOf("-f", "lavfi", "-i", "anullsrc=r=48000:cl=stereo"))
            }.apply {
                if (!hasA)  addAll(listOf("-map", "0:v:0", "-map", "1:a:0"))
                else addAll(listOf("-map", "0:v:0", "-map", "0:a:0?"))
            }.apply {
                addAll(listOf("-sn"))  // ignore subtitles
            }.apply {
                addAll(listOf(
                    "-vf", tsScale,
                    "-c:v", "libx264",
                    "-profile:v","high",
                    "-level","4.1",
                    "-pix_fmt","yuv420p", // force 4:2:0
                    "-preset", "veryfast",
                    "-crf", "20",
                    "-c:a", "aac",
                    "-ac", "2", // force stereo
                    "-b:a", "160k",
                ))
            }.apply {
                // -shortest is added only with the silence generator, since that input never ends
                // on its own.
                if (!hasA)
                addAll(listOf("-shortest"))
            }.apply {
                addAll(listOf(
                    "-movflags", "+faststart", // MP4 index at start for HTTP seeks
                    "-map_metadata","-1", // drop container metadata, force video rotation 0
                    "-metadata:s:v:0", "rotate=0",
                    cachedFile.absolutePath
                ))
            }.toTypedArray()
            // Arguments are passed as an array, so paths here need no quoting, unlike the string
            // commands above.
            val session = FFmpegKit.executeWithArguments(command)
            if (ReturnCode.isSuccess(session.returnCode)) {
                PlayableResult(
                    path = cachedFile.absolutePath,
                    mime = "video/mp4",
                    wasTranscoded = true,
                    note = "screen-rec normalized"
                )
            } else {
                // preCastProcessing catches this and falls back to the original file.
                throw IllegalStateException(
                    "ffmpeg rc=${session.returnCode}, logs=${session.allLogsAsString}"
                )
            }

    }

}
