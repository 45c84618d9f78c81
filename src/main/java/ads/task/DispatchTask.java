/*
 * Generic deferred call: three Object slots and an int kind are stored at construction, and run
 * casts the slots to the types the chosen target expects and invokes it. Kinds 0 to 14 each route
 * to a fixed static method or inline routine; every other value falls to a WebView start-up
 * routine. Two constructors fix kind themselves, while the four-argument one takes it from the
 * caller, who must fill the slots to match that kind's casts.
 */
package ads.task;

import support.StartUpConfig;

import functions.BooleanCallback;
import functions.Function0;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.recyclerview.widget.y_2;

import callbacks.StartUpCallback;

import dialogs.DisconnectConfirmClickListener;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.commons.core.configs.AdConfig;
import com.inmobi.media.B6_2;
import com.inmobi.media.C2_2;
import com.inmobi.media.H0_2;
import com.inmobi.media.Ja_2;
import com.inmobi.media.N8_2;
import com.inmobi.media.Of;
import com.inmobi.media.Pa;
import com.inmobi.media.T8_2;
import com.inmobi.media.U0_2;
import com.inmobi.media.Ub;
import com.inmobi.media.Ve;
import com.inmobi.media.Ye;
import com.inmobi.media.ag;
import com.inmobi.media.g7_2;
import com.inmobi.media.n2_2;
import com.inmobi.media.oe;
import com.inmobi.media.s6_2;
import com.inmobi.media.se;
import com.inmobi.media.t2_2;
import com.inmobi.media.yc;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;

import emoji.EmojiLoader;

import fonts.FontConfigFactory;

import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import metadata.FontMetadataLoader;
import metadata.LoaderCallback;
import metadata.MetadataLoader;

import runners.CallbackAdapter;

import app.mivanix.UiScanner;

import targets.ScanTarget;

import org.json.JSONObject;

import webview.StartUpHelper;
import webview.WebViewFeatures;

// Deferred call; kind selects which target method receives the stored arguments.
public final class DispatchTask implements Runnable {
    public final int kind;
    /**
     * Slot roles differ per kind, and many targets take second before first; a value of the wrong
     * type fails with ClassCastException only when run executes, not when the task is built.
     */
    public final Object first, second, third;

    /**
     * Fixes kind 10, whose branch passes the slots to s6_2.a in first, second, third order,
     * matching these typed parameters.
     */
    public DispatchTask(s6_2 first, yc second, Context third) {
        this.kind = 10;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final void run() {
        switch (this.kind) {
            case 0: {
                B6_2.a((yc)this.second, (B6_2)this.first, (String)this.third);
                break;
            }
            case 1: {
                C2_2.a((C2_2)this.second, (ViewGroup)this.first, (ag)this.third);
                break;
            }
            case 2: {
                N8_2.a((N8_2)this.second, (T8_2)this.first, (ViewGroup)this.third);
                break;
            }
            case 3: {
                Of.a((AdConfig.WebAssetCacheConfig)this.second, (Of)this.first, (Context)this.third);
                break;
            }
            case 4: {
                Pa.a((BooleanCallback)this.second, (Pa)this.first, (Ja_2)this.third);
                break;
            }
            case 5: {
                U0_2.a((U0_2)this.second, (Function0)this.first, (BooleanCallback)this.third);
                break;
            }
            case 6: {
                Ub.a((Ub) this.second, (g7_2)this.first, (JSONObject)this.third);
                break;
            }
            case 7: {
                Ve.a((U0_2) this.second, (Ve)this.first, (InMobiAdRequestStatus) this.third);
                break;
            }
            case 8: {
                Ye.b((InMobiUnifiedIdInterface) this.second, (JSONObject)this.first, (Error)this.third);
                break;
            }
            case 9: {
                oe.c((String)this.third, (Map)this.second, (se)this.first);
                break;
            }
            case 10: {
                s6_2.a((s6_2) this.first, (yc) this.second, (Context) this.third);
                break;
            }
            case 11: {
                s6_2.a((s6_2) this.second, (H0_2) this.first, (Context) this.third);
                break;
            }
            case 12: {
                t2_2.a((n2_2) this.second, (t2_2) this.first, (Handler) this.third);
                break;
            }
            case 13: {
                EmojiLoader loader = (EmojiLoader) this.second;
                DisconnectConfirmClickListener callback = (DisconnectConfirmClickListener) this.first;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
                try {
                    // The factory builds a font config from the loader's context; the executor is
                    // stored on its metadata loader under that loader's lock, then load starts
                    // with a LoaderCallback holding the same callback and executor.
                    y_2 config = FontConfigFactory.create(loader.context);
                    if (config == null) {
                        // A null config becomes an exception so the catch below reports it through
                        // the same failure path as any other error.
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader metadataLoader = (FontMetadataLoader) config.b;
                    synchronized (metadataLoader.lock) {
                        metadataLoader.executor = executor;
                    }
                    ((MetadataLoader) config.b).load(new LoaderCallback(callback, executor));
                } catch (Throwable e) {
                    // Any Throwable, including the null-config case, reaches the callback, and the
                    // executor is shut down so it accepts no new tasks once loading cannot start.
                    callback.onFailed(e);
                    executor.shutdown();
                }
                break;
            }
            case 14: {
                UiScanner.scanViewTree((ViewGroup)this.second, (ScanTarget)this.first, (BooleanCallback)this.third);
                break;
            }
            default: {
                // Kinds outside 0 to 14 land here: second must be a StartUpConfig, first a
                // StartUpCallback, and third a Context when the fallback preloads the user agent.
                // With the start-up feature supported, the work is delegated to StartUpHelper.
                com.bumptech.glide.c_2.q();
                boolean supported = WebViewFeatures.startUp.isSupported();
                StartUpConfig config = (StartUpConfig)this.second;
                StartUpCallback callback = (StartUpCallback)this.first;
                if (supported) {
                    StartUpHelper.instance.startUp(config, new CallbackAdapter(callback, 11));
                } else {
                    // Fallback: optionally warm up the default user agent, then report on the main thread.
                    if (config.preloadUserAgent) {
                        WebSettings.getDefaultUserAgent(((Context)this.third).getApplicationContext());
                    }
                    new Handler(Looper.getMainLooper()).post(new CallbackTask(callback, 23));
                }
                break;
            }
        }
    }

    /**
     * Parameter order is second, first, third, kind, unlike the field order, so the first argument
     * fills the second slot; e.g. new DispatchTask(viewGroup, target, callback, 14) gives case 14
     * its ViewGroup from second.
     */
    public DispatchTask(Object second, Object first, Object third, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    /**
     * Fixes kind 9; case 9 passes third, second, first to oe.c, matching this String, Map, se
     * parameter order.
     */
    public DispatchTask(String third, Map second, se first) {
        this.kind = 9;
        this.third = third;
        this.second = second;
        this.first = first;
    }
}
