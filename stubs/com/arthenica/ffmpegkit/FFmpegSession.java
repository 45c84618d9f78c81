// Project-written replacement for ffmpeg-kit's FFmpegSession (ffmpeg-kit is not served by any
// registry). The record of one finished run of the ffmpeg program.
package com.arthenica.ffmpegkit;

public class FFmpegSession {
    private final String[] arguments;
    private final ReturnCode returnCode;
    private final String logs;
    private final String failStackTrace;

    /** returnCode is null when the program could not be run; failStackTrace then says why. */
    public FFmpegSession(String[] arguments, ReturnCode returnCode, String logs, String failStackTrace) {
        this.arguments = arguments;
        this.returnCode = returnCode;
        this.logs = logs;
        this.failStackTrace = failStackTrace;
    }

    public String[] getArguments() {
        return arguments.clone();
    }

    /** The arguments joined by spaces (no quoting). */
    public String getCommand() {
        return String.join(" ", arguments);
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    /** Everything ffmpeg printed (stdout and stderr, merged). */
    public String getAllLogsAsString() {
        return logs;
    }

    /** Same text as getAllLogsAsString(). */
    public String getOutput() {
        return logs;
    }

    /** Stack trace of the exception that stopped the run, or null when ffmpeg ran (whatever its exit code). */
    public String getFailStackTrace() {
        return failStackTrace;
    }
}
