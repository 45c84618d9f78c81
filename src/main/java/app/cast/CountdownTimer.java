package app.cast;

import android.os.CountDownTimer;

public final class CountdownTimer extends CountDownTimer {
    /**
     * j is the total time and j2 the tick interval, both in milliseconds; both callbacks are
     * empty.
     */
    public CountdownTimer(long j, long j2) {
        super(j, j2);
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onTick(long j) {
    }
}
