/*
 * Tears down a collapsible banner belonging to a CollapsibleBannerAdLoader, written as a coroutine
 * body. invoke builds a fresh instance bound to the same owner through create, then runs
 * invokeSuspend. invokeSuspend has no suspension point and returns Unit directly. It cancels the
 * owner's timeoutJob, removes and destroys the AdView held in the loader state's context, and
 * detaches the shimmer view from its parent. It then clears the context, the four AtomicBoolean
 * flags and the owner's shimmer, parent and callback references.
 */
package ads.collapsible;

import runtime.Unit;

import lambdas.SuspendLambda;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import scopes.CoroutineScope;

import java.lang.ref.Reference;
import java.util.concurrent.atomic.AtomicBoolean;

import continuations.Continuation;
import intrinsics.CoroutineSingletons;
import results.ResultKt;

import app.ads.refresh.AdRefreshManager;
import app.session.verification.SessionVerifier;

import functions.TwoArgFunction;

public final class CollapsibleBannerCleanup extends SuspendLambda implements TwoArgFunction {
    /**
     * Loader whose views and state this body releases; create passes it on unchanged to each new
     * instance.
     */
    public final CollapsibleBannerAdLoader owner;

    public CollapsibleBannerCleanup(CollapsibleBannerAdLoader collapsibleBannerAdLoader, Continuation continuation) {
        super(2, continuation);
        this.owner = collapsibleBannerAdLoader;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        return new CollapsibleBannerCleanup(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((CollapsibleBannerCleanup) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Reference reference;
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here before any teardown starts.
        ResultKt.throwOnFailure(result);
        // When no timeout job was set, the cancel step is skipped.
        AdRefreshManager adRefreshManager = this.owner.timeoutJob;
        if (adRefreshManager != null) {
            adRefreshManager.cancel();
        }
        CollapsibleBannerAdLoader collapsibleBannerAdLoader = this.owner;
        SessionVerifier sessionVerifier = collapsibleBannerAdLoader.loaderState;
        reference = collapsibleBannerAdLoader.parentRef;
        if (reference != null) {
            ViewGroup viewGroup = (ViewGroup) reference.get();
            if (viewGroup != null) {
                final BaseAdView baseAdView = (AdView) sessionVerifier.context;
                if (baseAdView != null) {
                    // The AdView is removed only while its container is still reachable. It is
                    // destroyed below either way, and context is dropped after that.
                    viewGroup.removeView(baseAdView);
                }
            }
        }
        // The AdView is read from context again because the earlier read happens only when the
        // container is still reachable.
        final BaseAdView adView = (AdView) sessionVerifier.context;
        if (adView != null) {
            adView.destroy();
        }
        final View view = this.owner.shimmerView;
        if (view != null) {
            ViewParent parent = view.getParent();
            // The shimmer is detached only when its parent is a ViewGroup; a null or other parent
            // leaves it attached, though the owner's reference is still cleared below.
            final ViewGroup viewGroup2 = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (viewGroup2 != null) {
                viewGroup2.removeView(view);
            }
        }
        // The context is cleared only after destroy above has used it, and all four flags go back
        // to false.
        sessionVerifier.context = null;
        ((AtomicBoolean) sessionVerifier.data).set(false);
        ((AtomicBoolean) sessionVerifier.session).set(false);
        ((AtomicBoolean) sessionVerifier.config).set(false);
        ((AtomicBoolean) sessionVerifier.state).set(false);
        // These three references are cleared last, after every step that reads them.
        this.owner.shimmerView = null;
        this.owner.parentRef = null;
        this.owner.callback = null;
        return Unit.INSTANCE;
    }
}
