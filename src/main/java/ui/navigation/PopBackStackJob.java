package ui.navigation;

import android.util.Log;

import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Calls controller.popBackStack() once. Any Exception is logged with its message and dropped, so the
 * launching scope never receives it.
 */
public final class PopBackStackJob implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final NavController controller;

    public PopBackStackJob(NavController controller) {
        this.controller = controller;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        try {
            this.controller.popBackStack();
        } catch (Exception e) {
            Log.e("PopBackStack", "Failed: " + e.getMessage());
        }
        return Unit.INSTANCE;
    }
}
