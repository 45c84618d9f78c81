// Small project-written replacement for the ConnectSDK API (a stand-in written from this app's callers; not the real library).
package com.connectsdk.service.command;

/** Error reported to listeners; a Throwable so callers can log it (Log.e(tag, msg, error)). */
public class ServiceCommandError extends Error {
    private static final long serialVersionUID = 1L;
    private final int code;

    public ServiceCommandError(int code, String message) {
        super(message);
        this.code = code;
    }

    /** HTTP status for a failed media fetch, 0 for other failures. */
    public int getCode() {
        return code;
    }
}
