/*
 * Holds tag, result and label for a call to MainActivity.resolveTag; invokeSuspend stores the
 * incoming value and re-enters that method, passing this object.
 */
package app.cast;

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;

public final class MainActivityTagContinuation extends N9.c_2 {
    public String tag;
    public Object result;
    public int label;
    public final MainActivity activity;

    public MainActivityTagContinuation(MainActivity mainActivity, N9.c_2 continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only bit 31 of label is set, so label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.activity.resolveTag(null, this);
    }
}
