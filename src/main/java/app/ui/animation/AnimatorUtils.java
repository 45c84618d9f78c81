package app.ui.animation;

import android.content.ContentResolver;
import android.provider.Settings;

public class AnimatorUtils {
	
	/* Return Global Animator Duration scale factor.
	 * 
	 * @param contentResolver Handle to content resolver.
	 * 
	 * @return The global animator duration scale factor.
	 */
    public static float getAnimatorDurationScale(ContentResolver contentResolver) {
        // Returns 1 when the setting is absent. A value of 0 means animations are turned off.
        float f = Settings.Global.getFloat(contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE, 1);
        return f;
    }
}
