/*
 * Builds a lookup table from each MediaControl.PlayStateStatus constant's ordinal to a fixed case
 * number, from 1 for Buffering to 5 for Finished, so code can switch on these numbers.
 */
package app.cast.controller;

import com.connectsdk.service.capability.MediaControl;

public abstract class PlayStateOrdinalMap {
    public static final int[] $SwitchMap$com$connectsdk$service$capability$MediaControl$PlayStateStatus;

    static {
        // The array is sized to the enum's constant count at run time. Any slot not assigned below
        // stays 0, which matches none of the case numbers.
        int[] iArr = new int[MediaControl.PlayStateStatus.values().length];
        // Each assignment is guarded on its own. A constant missing from the library at run time
        // leaves only its own slot at 0, instead of failing class initialization.
        try {
            iArr[MediaControl.PlayStateStatus.Buffering.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[MediaControl.PlayStateStatus.Playing.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[MediaControl.PlayStateStatus.Paused.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[MediaControl.PlayStateStatus.Idle.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[MediaControl.PlayStateStatus.Finished.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$connectsdk$service$capability$MediaControl$PlayStateStatus = iArr;
    }
}
