/*
 * Static one-line wrappers over Android APIs for vibration, notification channels, colour spaces,
 * bitmap decode options, autofill and canvas clipping.
 */
package app.rendalix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorSpace;
import android.graphics.RectF;
import android.os.VibrationEffect;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

public abstract class PlatformCompat {
    /**
     * The argument order is swapped: callers pass amplitude first, while createOneShot takes
     * duration first.
     */
    public static VibrationEffect createOneShotVibration(int amplitude, long durationMs) {
        return VibrationEffect.createOneShot(durationMs, amplitude);
    }

    public static NotificationChannel createUploadChannel() {
        // With IMPORTANCE_NONE, notifications posted to this channel are not shown.
        return new NotificationChannel("uc_data_upload_101", "UC Data Upload 101", NotificationManager.IMPORTANCE_NONE);
    }

    public static ColorSpace getSrgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static void setImportantForAutofillYes(TextInputLayout textInputLayout) {
        textInputLayout.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }

    public static void setLightColorBlue(NotificationChannel notificationChannel) {
        notificationChannel.setLightColor(Color.BLUE);
    }

    public static void setLockscreenVisibilityPublic(NotificationChannel notificationChannel) {
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    /**
     * Clearing these output fields means a reused Options object does not carry values from an
     * earlier decode.
     */
    public static void clearOutColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        // A null preferred colour space leaves the choice to the decoder.
        options.inPreferredColorSpace = null;
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static void clipOutRect(Canvas canvas, RectF rectF) {
        canvas.clipOutRect(rectF);
    }
}
