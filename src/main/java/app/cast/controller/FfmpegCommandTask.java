/*
 * Kotlin's coroutine machinery calls invoke with a scope and a continuation. invoke builds a fresh
 * task through create and runs invokeSuspend once with Unit. The body has no suspension point, so
 * the whole FFmpeg run happens inside that single call.
 */
package app.cast.controller;

import android.util.Log;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Logs one command, passes it to FFmpegKit.execute and maps the returned session to FfmpegSuccess,
 * FfmpegCancelled or FfmpegFailure.
 */
public final class FfmpegCommandTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $command;

    public FfmpegCommandTask(String command, Continuation continuation) {
        // The 2 is the lambda's arity: the scope and the continuation.
        super(2, continuation);
        this.$command = command;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets a new instance that carries the same command, so one task can be
        // launched more than once.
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
        // Rethrows if the coroutine was resumed with a failure, before any command runs.
        ResultKt.throwOnFailure(obj);
        Log.d("FFmpeg", this.$command);
        // FFmpegKit.execute is synchronous, so the thread running this coroutine is blocked until
        // FFmpeg exits.
        FFmpegSession session = FFmpegKit.execute(this.$command);
        // A return code of 0 gives FfmpegSuccess and 255 gives FfmpegCancelled. Any other value,
        // or a null return code, counts as failure.
        if (session.getReturnCode() != null && session.getReturnCode().getValue() == 0) {
            result = FfmpegSuccess.INSTANCE;
        } else if (session.getReturnCode() != null && session.getReturnCode().getValue() == 255) {
            result = FfmpegCancelled.INSTANCE;
        } else {
            String output = session.getOutput();
            // A null output becomes an empty string, so the failure result always carries non-null
            // text.
            if (output == null) {
                output = "";
            }
            Log.e("FFmpeg", "Failed rc=" + session.getReturnCode() + "\n" + output);
            return new Failure(session.getReturnCode(), output);
        }
        return result;
    }
}
