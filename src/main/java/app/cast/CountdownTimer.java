package app.cast;

import android.os.CountDownTimer;

public final class CountdownTimer extends CountDownTimer {
    /**
     * Both times are in milliseconds; both callbacks are empty.
     */
    public CountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
