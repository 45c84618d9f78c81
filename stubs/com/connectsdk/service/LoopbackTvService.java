// Small project-written replacement for the ConnectSDK API (a stand-in written from this app's callers; not the real library).
package com.connectsdk.service;

import android.os.SystemClock;

import com.connectsdk.core.MainThread;
import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.CapabilityPriorityLevel;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.command.ServiceSubscription;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.sessions.LaunchSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain stand-in TV (a "device"), not a real one: DiscoveryManager finds it when the system
 * property cast.tv.name is set. It fetches the media URL it is given over HTTP (a 2xx answer means
 * the launch worked) and then only keeps play state, position, duration and volume in memory.
 * Duration of audio/video is the system property cast.tv.duration.ms (default 60000).
 * Every command runs, and every answer is delivered, on the Android main looper.
 */
public class LoopbackTvService extends DeviceService implements MediaPlayer, MediaControl, VolumeControl {
    public static final String SERVICE_ID = "Loopback";
    public static final String MODEL_NAME = "Loopback TV";
    public static final String DURATION_PROPERTY = "cast.tv.duration.ms";
    private static final long DEFAULT_DURATION_MS = 60000L;
    /** playMedia reads only the start of the stream, like a TV starting to buffer; displayImage reads it all. */
    private static final int MEDIA_PREFIX_BYTES = 64 * 1024;
    private static final float VOLUME_STEP = 0.1f;

    private static final List<String> CAPABILITIES = Arrays.asList(
            "MediaPlayer.Display.Image", "MediaPlayer.Play.Video", "MediaPlayer.Play.Audio",
            "MediaPlayer.Subtitle.WebVTT",
            Play, Pause, Seek, "MediaControl.Stop", "MediaControl.Duration", "MediaControl.Position",
            "MediaControl.PlayState", "MediaControl.PlayState.Subscribe",
            "VolumeControl.Get", "VolumeControl.Set", "VolumeControl.UpDown", "VolumeControl.Subscribe");

    // State below is read and written on the main looper only.
    private boolean hasMedia;      // audio/video loaded (an image is not controllable)
    private boolean loop;
    private LaunchSession session;
    private PlayStateStatus state = PlayStateStatus.Idle;
    private long positionMs;       // position at the last mark
    private long durationMs;
    private long markUptimeMs;
    private long markNanos;
    private float volume = 0.5f;

    private final List<Sub<PlayStateListener>> playStateSubs = new CopyOnWriteArrayList<>();
    private final List<Sub<VolumeListener>> volumeSubs = new CopyOnWriteArrayList<>();
    private final Runnable finishCheck = this::settle;

    public LoopbackTvService(ServiceDescription description) {
        super(description);
    }

    @Override
    public List<String> getCapabilities() {
        return CAPABILITIES;
    }

    // ---- MediaPlayer ----

    @Override
    public CapabilityPriorityLevel getMediaPlayerCapabilityLevel() {
        return CapabilityPriorityLevel.NORMAL;
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        launch(mediaInfo, false, false, listener);
    }

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        launch(mediaInfo, true, shouldLoop, listener);
    }

    private void launch(MediaInfo info, final boolean av, final boolean shouldLoop, final LaunchListener listener) {
        final String url = info == null ? null : info.getUrl();
        if (!isConnected() || url == null) {
            fail(listener, isConnected() ? "No media URL" : "Device not connected");
            return;
        }
        // The media is fetched here only to learn whether the URL answers with 2xx. The bytes that
        // are read are dropped, so nothing is shown or played. A real ConnectSDK TV service does
        // otherwise: it passes the URL to the TV, which fetches and plays the media itself.
        new Thread(() -> {
            final ServiceCommandError error = fetch(url, av ? MEDIA_PREFIX_BYTES : -1);
            MainThread.post(() -> {
                if (error != null) {
                    if (listener != null) listener.onError(error);
                    return;
                }
                load(av, shouldLoop);
                if (listener != null) listener.onSuccess(new MediaLaunchObject(session, this, null));
            });
        }, "loopback-tv-fetch").start();
    }

    /** GET the URL; null when it answered 2xx, else the error to report. maxBytes < 0 reads the whole body. */
    private static ServiceCommandError fetch(String url, int maxBytes) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(15000);
            int code = c.getResponseCode();
            if (code < 200 || code > 299) {
                return new ServiceCommandError(code, "HTTP " + code + " for " + url);
            }
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                long total = 0;
                int n;
                while ((maxBytes < 0 || total < maxBytes) && (n = in.read(buf)) != -1) {
                    total += n;
                }
            }
            return null;
        } catch (IOException | RuntimeException e) {
            return new ServiceCommandError(0, "Cannot fetch " + url + ": " + e);
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private void load(boolean av, boolean shouldLoop) {
        hasMedia = av;
        loop = shouldLoop;
        session = new LaunchSession(this);
        positionMs = 0;
        // The duration comes from the system property, not from the media. With the default of
        // 60000, every audio or video file reports 60 seconds, whatever its real length. A real TV
        // reports the length of the loaded media.
        durationMs = av ? Math.max(0L, Long.getLong(DURATION_PROPERTY, DEFAULT_DURATION_MS)) : 0L;
        mark();
        changeState(av ? PlayStateStatus.Playing : PlayStateStatus.Idle);
    }

    private void unload() {
        hasMedia = false;
        session = null;
        positionMs = 0;
        durationMs = 0;
        mark();
        changeState(PlayStateStatus.Idle);
    }

    @Override
    public void closeLaunchSession(final LaunchSession closing, final ResponseListener<Object> listener) {
        command(listener, () -> {
            if (closing == session) unload();   // a stale session no longer owns the screen
            ok(listener);
        });
    }

    // ---- MediaControl ----

    @Override
    public void play(final ResponseListener<Object> listener) {
        command(listener, () -> {
            if (!hasMedia) {
                noMedia(listener);
                return;
            }
            if (state == PlayStateStatus.Finished) {
                positionMs = 0;
                mark();
            }
            changeState(PlayStateStatus.Playing);
            ok(listener);
        });
    }

    @Override
    public void pause(final ResponseListener<Object> listener) {
        command(listener, () -> {
            if (!hasMedia) {
                noMedia(listener);
                return;
            }
            if (state == PlayStateStatus.Playing) changeState(PlayStateStatus.Paused);
            ok(listener);
        });
    }

    @Override
    public void stop(final ResponseListener<Object> listener) {
        command(listener, () -> {
            unload();
            ok(listener);
        });
    }

    @Override
    public void seek(final long position, final ResponseListener<Object> listener) {
        command(listener, () -> {
            if (!hasMedia) {
                noMedia(listener);
                return;
            }
            positionMs = Math.max(0L, Math.min(position, durationMs));
            mark();
            boolean atEnd = !loop && positionMs >= durationMs;
            if (state == PlayStateStatus.Finished && !atEnd) {
                changeState(PlayStateStatus.Paused);
            } else {
                changeState(atEnd ? PlayStateStatus.Finished : state);
            }
            ok(listener);
        });
    }

    @Override
    public void getDuration(final DurationListener listener) {
        if (listener != null) command(listener, () -> listener.onSuccess(durationMs));
    }

    @Override
    public void getPosition(final PositionListener listener) {
        if (listener != null) command(listener, () -> listener.onSuccess(currentPosition()));
    }

    @Override
    public void getPlayState(final PlayStateListener listener) {
        if (listener != null) command(listener, () -> listener.onSuccess(state));
    }

    @Override
    public ServiceSubscription<PlayStateListener> subscribePlayState(final PlayStateListener listener) {
        final Sub<PlayStateListener> sub = new Sub<>(playStateSubs, listener);
        // Like a TV's event subscription, the first event carries the current state.
        if (listener != null) command(null, () -> { if (sub.active) listener.onSuccess(state); });
        return sub;
    }

    // ---- VolumeControl ----

    @Override
    public void getVolume(final VolumeListener listener) {
        if (listener != null) command(listener, () -> listener.onSuccess(volume));
    }

    @Override
    public ServiceSubscription<VolumeListener> subscribeVolume(VolumeListener listener) {
        return new Sub<>(volumeSubs, listener);
    }

    @Override
    public void setVolume(final float level, final ResponseListener<Object> listener) {
        command(listener, () -> {
            if (Float.isNaN(level)) {
                if (listener != null) listener.onError(new ServiceCommandError(0, "Volume is NaN"));
                return;
            }
            changeVolume(level);
            ok(listener);
        });
    }

    @Override
    public void volumeUp(final ResponseListener<Object> listener) {
        command(listener, () -> {
            changeVolume(volume + VOLUME_STEP);
            ok(listener);
        });
    }

    @Override
    public void volumeDown(final ResponseListener<Object> listener) {
        command(listener, () -> {
            changeVolume(volume - VOLUME_STEP);
            ok(listener);
        });
    }

    private void changeVolume(float level) {
        float v = Math.round(Math.max(0f, Math.min(1f, level)) * 100f) / 100f;
        if (v == volume) return;
        volume = v;
        for (Sub<VolumeListener> s : volumeSubs) {
            if (s.active) s.listener.onSuccess(v);
        }
    }

    // ---- play clock ----

    private void mark() {
        markUptimeMs = SystemClock.uptimeMillis();
        markNanos = System.nanoTime();
    }

    /**
     * Time since the last mark. On a device both clocks advance together; under Robolectric's
     * paused looper SystemClock moves only when the test idles the looper forward, while
     * System.nanoTime moves with real waiting, so the larger of the two is taken.
     */
    private long sinceMark() {
        long byUptime = SystemClock.uptimeMillis() - markUptimeMs;
        long byNanos = (System.nanoTime() - markNanos) / 1000000L;
        return Math.max(0L, Math.max(byUptime, byNanos));
    }

    private long currentPosition() {
        if (state != PlayStateStatus.Playing) return positionMs;
        long p = positionMs + sinceMark();
        if (durationMs > 0 && p >= durationMs) return loop ? p % durationMs : durationMs;
        return p;
    }

    /** Turns Playing into Finished once the end is reached (not when looping). */
    private void settle() {
        if (state == PlayStateStatus.Playing && !loop && currentPosition() >= durationMs) {
            changeState(PlayStateStatus.Finished);
        } else {
            scheduleFinishCheck();
        }
    }

    /** Freezes the position, enters the new state and tells subscribers when it changed. */
    private void changeState(PlayStateStatus next) {
        positionMs = currentPosition();
        mark();
        PlayStateStatus old = state;
        state = next;
        scheduleFinishCheck();
        if (old != next) {
            for (Sub<PlayStateListener> s : playStateSubs) {
                if (s.active) s.listener.onSuccess(next);
            }
        }
    }

    private void scheduleFinishCheck() {
        MainThread.remove(finishCheck);
        if (state == PlayStateStatus.Playing && !loop) {
            // Finished is reached only by this local timer, which runs over the remaining
            // milliseconds. Play-state changes never come from a device, as they would with a real
            // TV service.
            MainThread.postDelayed(finishCheck, Math.max(1L, durationMs - positionMs));
        }
    }

    // ---- helpers ----

    /** Runs the command on the main looper, or reports an error there when not connected. */
    private void command(final ResponseListener<?> listener, final Runnable body) {
        MainThread.post(() -> {
            if (!isConnected()) {
                if (listener != null) listener.onError(new ServiceCommandError(0, "Device not connected"));
                return;
            }
            settle();
            body.run();
        });
    }

    private static void fail(final ResponseListener<?> listener, final String message) {
        if (listener != null) MainThread.post(() -> listener.onError(new ServiceCommandError(0, message)));
    }

    private static void ok(ResponseListener<Object> listener) {
        if (listener != null) listener.onSuccess(Boolean.TRUE);
    }

    private static void noMedia(ResponseListener<Object> listener) {
        if (listener != null) listener.onError(new ServiceCommandError(0, "No audio or video loaded"));
    }

    private static final class Sub<T> implements ServiceSubscription<T> {
        final T listener;
        final List<Sub<T>> owner;
        volatile boolean active = true;

        Sub(List<Sub<T>> owner, T listener) {
            this.owner = owner;
            this.listener = listener;
            if (listener != null) owner.add(this);
        }

        @Override
        public void unsubscribe() {
            active = false;
            owner.remove(this);
        }
    }
}
