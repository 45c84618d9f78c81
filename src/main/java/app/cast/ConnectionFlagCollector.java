package app.cast;

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;

public final class ConnectionFlagCollector implements ka.g_2 {
    public static final ConnectionFlagCollector INSTANCE = new ConnectionFlagCollector();

    @Override
    public final Object emit(Object obj, L9.d_2 continuation) {
        // Every emitted value overwrites the static flag, so the latest emission wins.
        MainActivity.isPremium = (Boolean) obj;
        return H9.A_2.a;
    }
}
