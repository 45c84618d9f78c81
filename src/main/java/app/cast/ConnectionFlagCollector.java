/*
 * Collects Boolean values from a flow and writes each one into the static MainActivity.isPremium,
 * so the latest emitted value wins. It returns Unit at once and never suspends.
 */
package app.cast;

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ConnectionFlagCollector implements FlowCollector<Boolean> {
    public static final ConnectionFlagCollector INSTANCE = new ConnectionFlagCollector();

    @Override
    public final Object emit(Boolean obj, Continuation<? super Unit> continuation) {
        MainActivity.isPremium = obj;
        return Unit.INSTANCE;
    }
}
