// Project-written replacement for ffmpeg-kit's ReturnCode (ffmpeg-kit is not served by any registry).
// Holds the exit code of the ffmpeg program: 0 is success, 255 is cancel, anything else an error.
package com.arthenica.ffmpegkit;

public class ReturnCode {
    public static final int SUCCESS = 0;
    public static final int CANCEL = 255;

    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    /** True when rc is not null and its value is 0. */
    public static boolean isSuccess(ReturnCode rc) {
        return rc != null && rc.value == SUCCESS;
    }

    /** True when rc is not null and its value is 255. */
    public static boolean isCancel(ReturnCode rc) {
        return rc != null && rc.value == CANCEL;
    }

    public int getValue() {
        return value;
    }

    public boolean isValueSuccess() {
        return value == SUCCESS;
    }

    public boolean isValueError() {
        return value != SUCCESS && value != CANCEL;
    }

    public boolean isValueCancel() {
        return value == CANCEL;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
