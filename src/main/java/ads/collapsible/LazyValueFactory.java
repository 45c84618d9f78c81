/*
 * Holds a kind, fixed at construction, and a source object; invoke runs one of four jobs on the
 * source. The jobs are auto-refreshing a collapsible banner, building the serial descriptor for
 * kotlin.Unit, building consent request parameters, and fetching the user-dropout shared
 * preferences. The source must be of the type its kind casts it to, or invoke throws
 * ClassCastException. Each call recomputes its value, and nothing is cached.
 */
package ads.collapsible;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.dropout.UserDropoutDetector;
import consent.ConsentManager;

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.StructureKind;

import logging.LogUtil;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentRequestParameters;

import java.lang.ref.Reference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LazyValueFactory implements Function0<Object> {
    // Selects which value invoke() produces.
    public final int kind;
    /**
     * Receiver for the chosen kind; each branch of invoke casts it to its own type.
     */
    public final Object source;

    public LazyValueFactory(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.source;
        switch (i) {
            case 0:
                CollapsibleBannerAdLoader collapsibleBannerAdLoader = (CollapsibleBannerAdLoader) obj;
                Reference reference = collapsibleBannerAdLoader.getParentRef();
                // A missing or cleared reference yields a null container, which the check below
                // treats as a reason to skip.
                ViewGroup viewGroup2 = reference != null ? (ViewGroup) reference.get() : null;
                Context context = viewGroup2 != null ? viewGroup2.getContext() : null;
                AdEventListener adEventListener = collapsibleBannerAdLoader.getCallback();
                // A refresh runs only when the container is reachable, its context is an Activity,
                // a listener is set and the shouldLoadAd flag is clear; in every other case it
                // only logs a warning.
                if (viewGroup2 == null || !(context instanceof Activity) || adEventListener == null || ((AtomicBoolean) collapsibleBannerAdLoader.getLoaderState().getShouldLoadAd()).get()) {
                    Log.w("CollapsibleBannerAdLoader", "Skipping refresh for tag=" + collapsibleBannerAdLoader.getConfig().getTag() + " — container/context is null or already loading");
                } else {
                    LogUtil.logConcat("Auto-refreshing collapsible banner for tag=", collapsibleBannerAdLoader.getConfig().getTag(), "CollapsibleBannerAdLoader");
                    // Reloads the banner with the Activity, container and listener found above.
                    collapsibleBannerAdLoader.load((Activity) context, viewGroup2, adEventListener);
                }
                return Unit.INSTANCE;
            case 1:
                // This cast only checks the source type; the descriptor below is built without
                // using the builder.
                final ClassSerialDescriptorBuilder branchSource = (ClassSerialDescriptorBuilder) obj;
                // Builds an OBJECT-kind descriptor named "kotlin.Unit" with no element
                // descriptors and no annotations.
                return SerialDescriptorsKt.buildSerialDescriptor("kotlin.Unit", StructureKind.OBJECT.INSTANCE, new SerialDescriptor[0], (ClassSerialDescriptorBuilder b) -> { b.setAnnotations(java.util.Collections.emptyList()); return Unit.INSTANCE; });
            case 2:
                // A new builder is made on each call, so default parameters come back when the
                // manager is not enabled.
                ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
                ConsentManager consentManager = (ConsentManager) obj;
                if (consentManager.getEnabled()) {
                    Log.d("ConsentManager", "Debug mode enabled.");
                    ConsentDebugSettings.Builder builder2 = new ConsentDebugSettings.Builder(consentManager.getApp());
                    builder2.addTestDeviceHashedId("YOUR_TEST_DEVICE_HASHED_ID");
                    Log.d("ConsentManager", "Test device ID added: ".concat("YOUR_TEST_DEVICE_HASHED_ID"));
                    // The EEA debug geography makes the consent flow behave as it would for a user
                    // in the EEA.
                    builder2.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);
                    Log.d("ConsentManager", "Debug geography set to: 1");
                    builder.setConsentDebugSettings(builder2.build());
                }
                return builder.build();
            default:
                // Every other kind, including negative values, returns the private
                // "user_dropout_prefs" preferences.
                return ((UserDropoutDetector) obj).getApp().getSharedPreferences("user_dropout_prefs", Context.MODE_PRIVATE);
        }
    }
}
