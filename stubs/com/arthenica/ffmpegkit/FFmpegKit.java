// Project-written replacement for ffmpeg-kit's FFmpegKit (ffmpeg-kit is not served by any registry).
// It hands each command to the machine's `ffmpeg` program (Debian package ffmpeg) and waits for it.
package com.arthenica.ffmpegkit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class FFmpegKit {
    /** The program run; the system property ffmpeg.path may point to another binary. */
    static String program() {
        return System.getProperty("ffmpeg.path", "ffmpeg");
    }

    private FFmpegKit() {
    }

    /** Splits command into arguments (quotes as in a POSIX shell, see parseArguments) and runs ffmpeg. */
    public static FFmpegSession execute(String command) {
        return executeWithArguments(parseArguments(command));
    }

    /** Runs ffmpeg with these arguments (no shell) and returns when it exits. */
    public static FFmpegSession executeWithArguments(String[] arguments) {
        return run(program(), arguments);
    }

    static FFmpegSession run(String program, String[] arguments) {
        List<String> cmd = new ArrayList<>();
        cmd.add(program);
        for (String a : arguments) cmd.add(a);
        Process p;
        try {
            p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        } catch (IOException e) {
            return new FFmpegSession(arguments, null, "", stackTrace(e));
        }
        try {
            p.getOutputStream().close(); // ffmpeg sees end of input, never waits for keys
            String logs = readAll(p.getInputStream());
            int code = p.waitFor();
            return new FFmpegSession(arguments, new ReturnCode(code), logs, null);
        } catch (InterruptedException e) {
            p.destroy();
            Thread.currentThread().interrupt();
            return new FFmpegSession(arguments, new ReturnCode(ReturnCode.CANCEL), "", null);
        } catch (IOException e) {
            p.destroy();
            return new FFmpegSession(arguments, null, "", stackTrace(e));
        }
    }

    /**
     * Splits a command line like a POSIX shell, without expansions: blanks separate arguments;
     * '...' is literal; "..." is literal except \" and \\; outside quotes a backslash keeps the
     * next character. Adjacent pieces join, so 'it'\''s' is the one argument it's, and '' is an
     * empty argument.
     */
    static String[] parseArguments(String command) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean inArg = false;
        int n = command.length();
        for (int i = 0; i < n; i++) {
            char c = command.charAt(i);
            if (c == '\'') {
                inArg = true;
                int close = command.indexOf('\'', i + 1);
                if (close < 0) close = n;
                cur.append(command, i + 1, close);
                i = close;
            } else if (c == '"') {
                inArg = true;
                for (i++; i < n && command.charAt(i) != '"'; i++) {
                    char d = command.charAt(i);
                    if (d == '\\' && i + 1 < n && (command.charAt(i + 1) == '"' || command.charAt(i + 1) == '\\')) {
                        d = command.charAt(++i);
                    }
                    cur.append(d);
                }
            } else if (c == '\\' && i + 1 < n) {
                inArg = true;
                cur.append(command.charAt(++i));
            } else if (Character.isWhitespace(c)) {
                if (inArg) out.add(cur.toString());
                cur.setLength(0);
                inArg = false;
            } else {
                inArg = true;
                cur.append(c);
            }
        }
        if (inArg) out.add(cur.toString());
        return out.toArray(new String[0]);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int r; (r = in.read(b)) != -1; ) buf.write(b, 0, r);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String stackTrace(Throwable t) {
        StringWriter w = new StringWriter();
        t.printStackTrace(new PrintWriter(w));
        return w.toString();
    }
}
