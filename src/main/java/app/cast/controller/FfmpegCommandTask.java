package app.cast.controller;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Logs one command, passes it to Ya.b_2.r and maps the returned session to FfmpegSuccess,
 * FfmpegCancelled or FfmpegFailure.
 */
public final class FfmpegCommandTask extends SuspendLambda implements Function2 {
    public final String $command;

    public FfmpegCommandTask(String str, Continuation continuation) {
        super(2, continuation);
        this.$command = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call builds a fresh instance carrying the same command, as the coroutine machinery
        // expects.
        return new FfmpegCommandTask(this.$command, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FfmpegCommandTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Object result;
        Ma.d_2.U(obj);
        Log.d("FFmpeg", this.$command);
        O3.b_2 session = Ya.b_2.r(this.$command);
        // A session.i.b of 0 gives FfmpegSuccess and 255 gives FfmpegCancelled. Any other value,
        // or a null session.i, counts as failure.
        if (session.i != null && session.i.b == 0) {
            result = FfmpegSuccess.INSTANCE;
        } else if (session.i != null && session.i.b == 255) {
            result = FfmpegCancelled.INSTANCE;
        } else {
            String output = session.a();
            // Null output becomes an empty string, so the log line and FfmpegFailure always get
            // text.
            if (output == null) {
                output = "";
            }
            Log.e("FFmpeg", "Failed rc=" + session.i + "\n" + output);
            return new FfmpegFailure(session.i, output);
        }
        return result;
    }
}
