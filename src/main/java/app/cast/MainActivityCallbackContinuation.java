/*
 * Holds handler, error, result and label for a call to MainActivity.runCatchingCallback;
 * invokeSuspend stores the incoming value and re-enters that method with this object.
 */
package app.cast;

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;

public final class MainActivityCallbackContinuation extends N9.c_2 {
    public V9.c_2 handler;
    public Throwable error;
    public Object result;
    public int label;
    public final MainActivity activity;

    public MainActivityCallbackContinuation(MainActivity mainActivity, N9.c_2 continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE sets only bit 31 and keeps the low bits, so label 1 becomes
        // 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.activity.runCatchingCallback(null, this);
    }
}
