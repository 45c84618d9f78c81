package capture;

/**
 * One captured screen frame as ImageAvailableListener copies it out of the ImageReader: size, the
 * RGBA pixel buffer, bytes per pixel and the padding bytes at the end of each row.
 */
public final class FrameData {
    public int width;
    public int height;
    public Object buffer;
    public int pixelStride;
    public int rowPadding;
}
