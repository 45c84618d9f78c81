/*
 * Packs a deferred action into a Runnable: kind picks the branch in run, and target and argument
 * are cast to the types that branch needs. Several branches use a single-element boolean array
 * shared with other code as a once-only flag. Most branches hand the pair straight to one static
 * method. The last two branches synchronize on their target before touching its state.
 */
package ads.interstitial;

import android.app.Dialog;
import android.app.job.JobParameters;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.LongSparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;

import backnav.BackCallback;
import backnav.BackDispatcher;
import capture.ScreenCaptureHelper;
import collection.SparseArrayOwner;
import collection.SparseArrayTask;
import component.PendingSource;
import component.SourceSet;
import fonts.TypefaceListener;
import functions.BooleanCallback;
import functions.ResponseCallback;
import inject.SourceHandler;
import inject.ValueSource;
import mapping.MapReceiver;
import app.rendalix.CaptureResultHandler;
import app.rendalix.CaptureStarter;
import app.rendalix.CaptureState;
import app.rendalix.ChoreographerGate;
import app.rendalix.SensitiveRectCapture;
import platformdata.PlatformData;
import app.screenshot.ScreenshotMasker;
import tasks.CompletionSignal;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.h2_2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener;
import com.applovin.sdk.AppLovinAd;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.webos.lgcast.screenmirroring.uibc.UibcAppEventDispatcher;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.zenrevo.chromecast.miracast.rokucast.castto.screencastapp.fragment.onboardings.FullPageNative_Fragment;
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.CastResult;
import com.vungle.ads.internal.load.d_2$a;

import java.util.HashMap;

// Runs one of several deferred actions, chosen by kind, on the given target and argument.
public final class TaskRunnable implements Runnable {
   /**
    * Branch selector; any value other than 0 to 28 takes the default branch.
    */
   public final int kind;
   /**
    * Cast per branch, so a kind that does not match the object types fails with ClassCastException
    * only when run executes, not at construction.
    */
   public final Object target;
   public final Object argument;

   public TaskRunnable(int kind, Object target, Object argument) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            {
               // Calling getClass() on the target throws NullPointerException when the target is
               // null, before the dialog is touched; the target is not used otherwise.
               Dialog dialog = (Dialog)this.argument;
               ((DialogDismisser)this.target).getClass();

               // Dismisses only a dialog that is still showing, so a second run or an already
               // closed dialog does nothing. An IllegalArgumentException from the dialog is
               // swallowed and the task simply ends.
               try {
                  if (dialog.isShowing()) {
                     dialog.dismiss();
                  }

                  return;
               } catch (IllegalArgumentException ignored) {
                  return;
               }
            }
         case 1:
            {
               // The command error's message is wrapped in a CastResult.Error and passed to the
               // callback as its result.
               CastResult.Error error = new CastResult.Error(((ServiceCommandError)this.argument).getMessage());
               ((BooleanCallback)this.target).invoke(error);
               return;
            }
         case 2:
            SparseArrayTask.apply((SparseArrayOwner)this.target, (LongSparseArray)this.argument);
            return;
         case 3:
            ((TypefaceListener)this.target).onTypeface((Typeface)this.argument);
            return;
         case 4:
            {
               // The first element is a once-only flag shared with other tasks: the first run to
               // see it false sets it and reports a failed verification, and later runs do
               // nothing.
               boolean[] flags = (boolean[])this.target;
               if (!flags[0]) {
                  flags[0] = true;
                  ((CaptureResultHandler)this.argument).onVerified(false);
               }

               return;
            }
         case 5:
            {
               // This branch only reads the shared flag and never sets it, so it reports the page
               // as not ready on each run until other code marks the work done.
               boolean done = ((boolean[])this.target)[0];
               if (!done) {
                  ((CaptureStarter)this.argument).onPageReady(false);
               }

               return;
            }
         case 6:
            {
               ChoreographerGate gate = (ChoreographerGate)this.target;
               // Acts only once the gate is ready and has not yet fired; because fired is set
               // first, a repeated run does nothing.
               if (gate.ready && !gate.fired) {
                  gate.fired = true;
                  CaptureState state = (CaptureState)this.argument;
                  // getClass() makes a null engine fail with NullPointerException before any
                  // bitmap is delivered.
                  state.engine.getClass();
                  boolean[] done = state.done;
                  // The done flag is shared with the other capture paths, so the bitmap reaches
                  // the callback at most once even if another path also completes.
                  if (!done[0]) {
                     done[0] = true;
                     Bitmap bitmap = state.bitmap;
                     ScreenshotMasker callback = state.callback;
                     SensitiveRectCapture.deliverBitmap(bitmap, state.quality, callback);
                  }

                  // The gate is finished whenever it fires here, including when another path has
                  // already delivered the bitmap.
                  gate.finish();
               }

               return;
            }
         case 7:
            {
               androidx.lifecycle.i_2 queue = (androidx.lifecycle.i_2)this.target;
               Runnable runnable = (Runnable)this.argument;
               // A refused offer becomes an IllegalStateException; a() is called only after the
               // runnable has been accepted.
               if (queue.d.offer(runnable)) {
                  queue.a();
                  return;
               } else {
                  throw new IllegalStateException("cannot enqueue any more runnables");
               }
            }
         case 8:
            {
               Runnable task = (Runnable)this.target;
               CompletionSignal signal = (CompletionSignal)this.argument;

               try {
                  // The finally block completes the signal even when the task throws, so anything
                  // waiting on the signal is released while the exception still propagates out of
                  // run.
                  task.run();
                  return;
               } finally {
                  signal.complete();
               }
            }
         // From here through case 26, each branch only casts target and argument and passes them,
         // in that order, to one static method.
         case 9:
            MapReceiver.receive((MapReceiver)this.target, (HashMap)this.argument);
            return;
         case 10:
            com.applovin.adview.AppLovinFullscreenActivity.c((AppLovinFullscreenActivity)this.target, (Long)this.argument);
            return;
         case 11:
            com.applovin.adview.AppLovinFullscreenActivity.a((AppLovinFullscreenActivity)this.target, (h2_2)this.argument);
            return;
         case 12:
            com.applovin.impl.adview.a_2.a((com.applovin.impl.adview.a_2)this.target, (MotionEvent)this.argument);
            return;
         case 13:
            com.applovin.impl.adview.a_2.t((com.applovin.impl.adview.a_2)this.target, (WebView)this.argument);
            return;
         case 14:
            com.applovin.impl.adview.a_2.p((com.applovin.impl.adview.a_2)this.target, (AppLovinAd)this.argument);
            return;
         case 15:
            com.applovin.impl.sdk.nativeAd.b_2.e((com.applovin.impl.sdk.nativeAd.b_2)this.target, (AppLovinNativeAdImpl)this.argument);
            return;
         case 16:
            ImageViewUtils.b((ImageView)this.target, (Bitmap)this.argument);
            return;
         case 17:
            AppLovinAdapterAdViewListener.a((AppLovinAdapterAdViewListener)this.target, (AppLovinAd)this.argument);
            return;
         case 18:
            UibcAppEventDispatcher.c((UibcAppEventDispatcher)this.target, (KeyEvent)this.argument);
            return;
         case 19:
            FullPageNative_Fragment.postShowFullPageNative((FullPageNative_Fragment)this.target, (String)this.argument);
            return;
         case 20:
            d_2$a.a((com.vungle.ads.internal.load.d_2)this.target, (Throwable)this.argument);
            return;
         case 21:
            com.vungle.ads.internal.platform.a_2.b((com.vungle.ads.internal.platform.a_2)this.target, (PlatformData)this.argument);
            return;
         case 22:
            com.vungle.ads.internal.ui.c_2.a((com.vungle.ads.internal.ui.c_2)this.target, (WebView)this.argument);
            return;
         case 23:
            com.vungle.ads.internal.util.h_2.b((String)this.target, (ResponseCallback)this.argument);
            return;
         case 24:
            com.vungle.ads.internal.util.h_2.a((String)this.target, (BooleanCallback)this.argument);
            return;
         case 25:
            BackDispatcher._access$addObserverForBackInvoker((BackDispatcher)this.target, (BackCallback)this.argument);
            return;
         case 26:
            ScreenCaptureHelper.deliver((ScreenCaptureHelper)this.target, (String)this.argument);
            return;
         case 27:
            {
               // The job is then reported done through jobFinished; false as the second argument
               // tells the Android scheduler not to reschedule it.
               int ignored = JobInfoSchedulerService.a;
               ((JobInfoSchedulerService)this.target).jobFinished((JobParameters)this.argument, false);
               return;
            }
         case 28:
            {
               PendingSource pending = (PendingSource)this.target;
               ValueSource source = (ValueSource)this.argument;
               // A second provide is rejected, because once a source has been stored the field no
               // longer holds the EMPTY marker.
               if (pending.source != PendingSource.EMPTY) {
                  throw new IllegalStateException("provide() can be called only once.");
               } else {
                  SourceHandler handler;
                  // Under the lock, the waiting handler is taken and cleared and the source is
                  // stored together, so another thread sees either both old values or both new
                  // ones. The handler then runs outside the lock.
                  synchronized (pending) {
                     handler = pending.handler;
                     pending.handler = null;
                     pending.source = source;
                  }

                  handler.handle(source);
                  return;
               }
            }
         default:
            {
               SourceSet set = (SourceSet)this.target;
               ValueSource source = (ValueSource)this.argument;
               synchronized (set) {
                  // While values is null, sources are kept unresolved in pending. Once values
                  // exists, each source is resolved with get() right away and only the result is
                  // stored.
                  if (set.values == null) {
                     set.pending.add(source);
                  } else {
                     set.values.add(source.get());
                  }
               }
            }
      }
   }
}
