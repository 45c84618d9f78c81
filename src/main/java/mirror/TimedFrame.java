/*
 * Pairs a FrameData with a long timestamp in final fields, without any checks.
 */
package mirror;

import capture.FrameData;

public final class TimedFrame {
    public final FrameData frame;
    public final long timestamp;

    public TimedFrame(FrameData frame, long timestamp) {
        this.frame = frame;
        this.timestamp = timestamp;
    }
}
