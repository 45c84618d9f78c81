/*
 * Static pass-through helpers, each calling one platform method with the arguments it is given.
 * They cover building custom typeface fallback chains and font families, setting a system fallback
 * by name, saving styleable attribute data for a CoordinatorLayout, and binding a service with an
 * executor. Two of the methods have empty bodies and do nothing.
 */
package compat;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.concurrent.ExecutorService;

public abstract class FontFallbackApi29 {
    public static void addCustomFallback(Typeface.CustomFallbackBuilder customFallbackBuilder, FontFamily fontFamily) {
        customFallbackBuilder.addCustomFallback(fontFamily);
    }

    public static Typeface.CustomFallbackBuilder newCustomFallbackBuilder(FontFamily fontFamily) {
        return new Typeface.CustomFallbackBuilder(fontFamily);
    }

    public static FontFamily.Builder newFontFamilyBuilder(Font font) {
        return new FontFamily.Builder(font);
    }

    public static void noOp() {
    }

    public static void noOp2() {
    }

    public static void setSystemFallback(Typeface.CustomFallbackBuilder customFallbackBuilder, String str) {
        customFallbackBuilder.setSystemFallback(str);
    }

    public static void saveAttributeDataForStyleable(CoordinatorLayout coordinatorLayout, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray) {
        // The style attribute argument is a fixed resource id and the style resource is 0, so
        // callers cannot choose either value.
        coordinatorLayout.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, 2130969007, 0);
    }

    public static boolean bindService(Context context, Intent intent, ExecutorService executorService, ServiceConnection serviceConnection) {
        // Uses the bindService overload that takes an executor, with the flags fixed at 1. The
        // returned boolean reports whether the system started binding.
        return context.bindService(intent, 1, executorService, serviceConnection);
    }
}
