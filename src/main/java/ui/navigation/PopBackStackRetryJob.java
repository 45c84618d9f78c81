package ui.navigation;

import android.util.Log;

import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Works like PopBackStackJob but calls navigateUp() instead of popBackStack(). Failures are logged under the same
 * PopBackStack tag and swallowed.
 */
public final class PopBackStackRetryJob implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final NavController controller;

    public PopBackStackRetryJob(NavController controller) {
        this.controller = controller;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        try {
            this.controller.navigateUp();
        } catch (Exception e) {
            Log.e("PopBackStack", "Failed: " + e.getMessage());
        }
        return Unit.INSTANCE;
    }
}
