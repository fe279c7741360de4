package app.gesture;

/**
 * How the pixels of an image are laid out in planes: RGB as three full planes (R, G, B), or YUV as
 * a full Y plane and two chroma planes shrunk by {@link #chromaShiftX} and {@link #chromaShiftY}.
 * J formats use the full 0 to 255 range, the others the video range (Y 16 to 235). The _10 formats
 * hold 10-bit samples.
 */
public enum PixelFormat {
    RGB(true, 0, 0, 8, true),
    YUV420(false, 1, 1, 8, false),
    YUV420J(false, 1, 1, 8, true),
    YUV422(false, 1, 0, 8, false),
    YUV422J(false, 1, 0, 8, true),
    YUV422_10(false, 1, 0, 10, false),
    YUV444(false, 0, 0, 8, false),
    YUV444J(false, 0, 0, 8, true),
    YUV444_10(false, 0, 0, 10, false);

    public final boolean rgb;
    public final int chromaShiftX;
    public final int chromaShiftY;
    public final int bitDepth;
    public final boolean fullRange;

    PixelFormat(boolean rgb, int chromaShiftX, int chromaShiftY, int bitDepth, boolean fullRange) {
        this.rgb = rgb;
        this.chromaShiftX = chromaShiftX;
        this.chromaShiftY = chromaShiftY;
        this.bitDepth = bitDepth;
        this.fullRange = fullRange;
    }
}
