// Project-written replacement for the tinyhttpd SimpleWebServer (the library is not served by any
// registry). A small static file server on top of NanoHTTPD (org.nanohttpd:nanohttpd:2.3.1), written
// from the app's callers: MyApp, MainActivity, WebService.
package io.github.pelnovik.tinyhttpd.nanohttpd.webserver;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Serves files under one root folder over HTTP, with byte ranges (TV seeking), for GET and HEAD.
 * The URL path is the file path relative to the root: the app builds
 * "http://ip:8080" + path.replace("storage/emulated/0/", ""), so the root used by {@link #init} is
 * the external storage root. One server at a time: {@link #init} and {@link #runServer} share it.
 */
public class SimpleWebServer extends NanoHTTPD {
    public static final int DEFAULT_PORT = 8080;
    private static final String TAG = "SimpleWebServer";
    private static final Object LOCK = new Object();
    private static SimpleWebServer current;

    private static final Map<String, String> MEDIA_TYPES = new HashMap<>();
    static {
        String[] pairs = {
            "mp4", "video/mp4", "m4v", "video/mp4", "webm", "video/webm", "mkv", "video/x-matroska",
            "mov", "video/quicktime", "avi", "video/x-msvideo", "3gp", "video/3gpp", "ts", "video/mp2t",
            "m3u8", "application/vnd.apple.mpegurl", "mp3", "audio/mpeg", "m4a", "audio/mp4",
            "aac", "audio/aac", "wav", "audio/wav", "ogg", "audio/ogg", "oga", "audio/ogg",
            "opus", "audio/opus", "flac", "audio/flac", "amr", "audio/amr",
            "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
            "webp", "image/webp", "bmp", "image/bmp", "heic", "image/heic", "heif", "image/heif",
        };
        for (int i = 0; i < pairs.length; i += 2) MEDIA_TYPES.put(pairs[i], pairs[i + 1]);
    }

    private final File root;

    /** host null binds all interfaces. */
    public SimpleWebServer(String host, int port, File root) {
        super(host, port);
        this.root = root;
    }

    public File getRoot() {
        return root;
    }

    /**
     * Starts the shared server on port 8080 over the external storage root, unless one is already
     * running (then it does nothing). The Boolean's meaning is not visible from the callers
     * (MyApp/castImage/castAudio pass true, MainActivity.onCreate false); it is accepted and ignored.
     */
    public static void init(Context context, boolean flag) {
        synchronized (LOCK) {
            if (current != null && current.isAlive()) return;
            File storage = Environment.getExternalStorageDirectory();
            try {
                current = startNew(DEFAULT_PORT, storage);
            } catch (IOException e) {
                current = null;
                Log.e(TAG, "cannot start on port " + DEFAULT_PORT + ": " + e.getMessage(), e);
            }
        }
    }

    /**
     * Command-line style start, as WebService calls it: -h host, -p port (also the single token
     * "-p 8080"), -d root folder (default "."). It replaces any running server, always binds all
     * interfaces (-h is only logged), and then blocks the calling thread until the server is
     * stopped ({@link #stopServer}, or replaced by another runServer). WebService calls it on its
     * IntentService worker, whose onDestroy stops the server: returning at once would end serving.
     */
    public static void runServer(String[] args) throws IOException {
        String host = null;
        int port = DEFAULT_PORT;
        String dir = ".";
        for (int i = 0; args != null && i < args.length; i++) {
            String a = args[i] == null ? "" : args[i].trim();
            String[] kv = a.split("\\s+", 2);
            String opt = kv[0];
            String val = kv.length > 1 ? kv[1] : (i + 1 < args.length ? args[i + 1] : null);
            boolean known = opt.equals("-h") || opt.equals("--host") || opt.equals("-p")
                    || opt.equals("--port") || opt.equals("-d") || opt.equals("--dir");
            if (!known) continue;
            if (kv.length == 1) i++; // the value was the next element
            if (opt.equals("-h") || opt.equals("--host")) host = val;
            else if (opt.equals("-p") || opt.equals("--port")) { if (val != null) port = Integer.parseInt(val.trim()); }
            else if (val != null) dir = val;
        }
        SimpleWebServer mine;
        synchronized (LOCK) {
            if (current != null) current.stop();
            current = null;
            mine = startNew(port, new File(dir == null ? "." : dir));
            current = mine;
            LOCK.notifyAll();
        }
        System.out.println(TAG + ": serving " + mine.root + " on port " + mine.getListeningPort()
                + (host != null ? " (host " + host + ")" : ""));
        synchronized (LOCK) {
            try {
                while (current == mine && mine.isAlive()) LOCK.wait(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                if (current == mine) { mine.stop(); current = null; }
            }
        }
    }

    /** Stops the shared server, if any. Safe to call when none runs. */
    public static void stopServer() {
        synchronized (LOCK) {
            if (current != null) current.stop();
            current = null;
            LOCK.notifyAll();
        }
    }

    /** The running shared server, or null. */
    public static SimpleWebServer getRunning() {
        synchronized (LOCK) {
            return current != null && current.isAlive() ? current : null;
        }
    }

    private static SimpleWebServer startNew(int port, File root) throws IOException {
        SimpleWebServer s = new SimpleWebServer(null, port, root);
        s.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return s;
    }

    public static String mimeTypeFor(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String t = MEDIA_TYPES.get(ext);
        if (t == null) t = NanoHTTPD.getMimeTypeForFile(name);
        return t == null ? "application/octet-stream" : t;
    }

    @Override
    protected boolean useGzipWhenAccepted(Response r) {
        return false; // byte ranges must refer to the file's own bytes
    }

    @Override
    public Response serve(IHTTPSession session) {
        Method method = session.getMethod();
        if (method != Method.GET && method != Method.HEAD) {
            return text(Response.Status.METHOD_NOT_ALLOWED, "Method not allowed");
        }
        // getUri() is already percent-decoded ("%20" and "+" become spaces).
        String uri = session.getUri() == null ? "/" : session.getUri();
        StringBuilder rel = new StringBuilder();
        for (String seg : uri.split("/")) {
            if (seg.isEmpty() || seg.equals(".")) continue;
            if (seg.equals("..")) return text(Response.Status.FORBIDDEN, "Forbidden");
            rel.append('/').append(seg);
        }
        File file = new File(root, rel.toString());
        if (!file.isFile()) return text(Response.Status.NOT_FOUND, "Not found: " + uri);
        if (!file.canRead()) return text(Response.Status.FORBIDDEN, "Forbidden");
        try {
            return serveFile(file, session.getHeaders().get("range"), method == Method.HEAD);
        } catch (IOException e) {
            return text(Response.Status.INTERNAL_ERROR, "Error: " + e.getMessage());
        }
    }

    private Response serveFile(File file, String range, boolean head) throws IOException {
        String mime = mimeTypeFor(file.getName());
        long len = file.length();
        long start = 0;
        long end = len - 1;
        boolean partial = false;
        if (range != null && range.trim().startsWith("bytes=")) {
            String spec = range.trim().substring(6);
            int comma = spec.indexOf(',');
            if (comma >= 0) spec = spec.substring(0, comma); // only the first range is served
            int dash = spec.indexOf('-');
            try {
                String a = dash < 0 ? spec.trim() : spec.substring(0, dash).trim();
                String b = dash < 0 ? "" : spec.substring(dash + 1).trim();
                if (a.isEmpty()) { // suffix range: the last b bytes
                    start = Math.max(0, len - Long.parseLong(b));
                } else {
                    start = Long.parseLong(a);
                    if (!b.isEmpty()) end = Math.min(Long.parseLong(b), len - 1);
                }
                partial = true;
            } catch (NumberFormatException ignored) {
                partial = false; // malformed: whole file
                start = 0;
            }
            if (partial && (start >= len || start > end)) {
                Response r = text(Response.Status.RANGE_NOT_SATISFIABLE, "Range not satisfiable");
                r.addHeader("Content-Range", "bytes */" + len);
                r.addHeader("Accept-Ranges", "bytes");
                return r;
            }
        }
        long count = end - start + 1;
        // NanoHTTPD 2.3.1 would send a body for HEAD too: give it none (Content-Length stays right).
        InputStream in = head ? new ByteArrayInputStream(new byte[0]) : new FileInputStream(file);
        long skipped = 0;
        while (!head && skipped < start) {
            long n = in.skip(start - skipped);
            if (n <= 0) break;
            skipped += n;
        }
        Response r = newFixedLengthResponse(partial ? Response.Status.PARTIAL_CONTENT : Response.Status.OK,
                mime, in, Math.max(count, 0));
        r.addHeader("Accept-Ranges", "bytes");
        if (partial) r.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + len);
        r.addHeader("Access-Control-Allow-Origin", "*");
        r.addHeader("ETag", Integer.toHexString((file.getAbsolutePath() + file.lastModified() + len).hashCode()));
        return r;
    }

    private static Response text(Response.IStatus status, String msg) {
        Response r = newFixedLengthResponse(status, NanoHTTPD.MIME_PLAINTEXT, msg);
        r.addHeader("Access-Control-Allow-Origin", "*");
        return r;
    }
}
