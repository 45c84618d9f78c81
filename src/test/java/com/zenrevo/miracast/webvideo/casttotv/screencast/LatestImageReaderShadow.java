package com.zenrevo.miracast.webvideo.casttotv.screencast;

import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNativeImageReader;

/**
 * Robolectric's native ImageReader hands the same queued image out again on every acquire, so the
 * real acquireLatestImage (acquire until none is left) never ends. With one frame queued, as in
 * the test, the latest image is the next one. The rest is Robolectric's native ImageReader.
 */
@Implements(value = ImageReader.class, isInAndroidSdk = false, callNativeMethodsByDefault = true)
public class LatestImageReaderShadow extends ShadowNativeImageReader {
    @RealObject private ImageReader reader;

    @Implementation(minSdk = 35)
    protected static void __staticInitializer__() {
        ShadowNativeImageReader.__staticInitializer__();
    }

    @Implementation
    protected Image acquireLatestImage() {
        return reader.acquireNextImage();
    }

    @Implementation
    @Override
    protected Surface getSurface() {
        // Robolectric injects the real object into this class's field only.
        try {
            java.lang.reflect.Field field = ShadowNativeImageReader.class.getDeclaredField("realImageReader");
            field.setAccessible(true);
            field.set(this, reader);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return super.getSurface();
    }
}
