package app.gesture;

/**
 * An image as three planes of samples in the layout of its {@link PixelFormat}, each plane stored
 * row after row.
 */
public final class ImagePlanes {
    public final int width;
    public final int height;
    public final PixelFormat format;
    public final int[][] planes;

    public ImagePlanes(int width, int height, PixelFormat format) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.planes = new int[3][];
        for (int z = 0; z < 3; ++z) {
            planes[z] = new int[getPlaneWidth(z) * getPlaneHeight(z)];
        }
    }

    public int getPlaneWidth(int plane) {
        return plane == 0 ? width : (width + (1 << format.chromaShiftX) - 1) >> format.chromaShiftX;
    }

    public int getPlaneHeight(int plane) {
        return plane == 0 ? height : (height + (1 << format.chromaShiftY) - 1) >> format.chromaShiftY;
    }
}
