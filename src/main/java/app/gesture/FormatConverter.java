/*
 * Converts an image into another pixel by pixel. Each source pixel is decoded to 8-bit RGB in a
 * three-element array that is reused for every pixel, then encoded into the destination's planes.
 * read and write each branch on their own image's format, so every pair of formats takes this same
 * path.
 */
package app.gesture;

/**
 * Converts between any two {@link PixelFormat}s, pixel by pixel through RGB with the BT.601
 * coefficients. Shrunk chroma planes are read at the sample covering each pixel and written from
 * the top-left pixel of each sample.
 */
public final class FormatConverter implements PlaneConverter {

    @Override
    public void convert(final ImagePlanes srcImage, final ImagePlanes dstImage) {
        // Only the overlap is converted; a 640x480 source into a 320x240 destination fills the
        // destination from the source's top-left corner.
        final int width = Math.min(srcImage.width, dstImage.width);
        final int height = Math.min(srcImage.height, dstImage.height);
        final int[] rgb = new int[3];
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                read(srcImage, x, y, rgb);
                write(dstImage, x, y, rgb);
            }
        }
    }

    private static void read(ImagePlanes image, int x, int y, int[] rgb) {
        final PixelFormat format = image.format;
        final int index = y * image.width + x;
        if (format.rgb) {
            rgb[0] = image.planes[0][index];
            rgb[1] = image.planes[1][index];
            rgb[2] = image.planes[2][index];
            return;
        }
        // Ten-bit samples are brought down to 8 bits by this shift, e.g. 940 >> 2 = 235; 8-bit
        // formats shift by 0.
        final int down = format.bitDepth - 8;
        // With both shifts 1, pixel (5,3) reads chroma at row 1, column 2.
        final int chroma = (y >> format.chromaShiftY) * image.getPlaneWidth(1) + (x >> format.chromaShiftX);
        double luma = image.planes[0][index] >> down;
        double u = (image.planes[1][chroma] >> down) - 128;
        double v = (image.planes[2][chroma] >> down) - 128;
        // Stretches video range to full range, so luma 235 becomes (235 - 16) * 255 / 219 = 255.
        if (!format.fullRange) {
            luma = (luma - 16) * 255.0 / 219.0;
            u = u * 255.0 / 224.0;
            v = v * 255.0 / 224.0;
        }
        rgb[0] = clip(luma + 1.402 * v);
        rgb[1] = clip(luma - 0.344136 * u - 0.714136 * v);
        rgb[2] = clip(luma + 1.772 * u);
    }

    private static void write(ImagePlanes image, int x, int y, int[] rgb) {
        final PixelFormat format = image.format;
        final int index = y * image.width + x;
        if (format.rgb) {
            image.planes[0][index] = rgb[0];
            image.planes[1][index] = rgb[1];
            image.planes[2][index] = rgb[2];
            return;
        }
        // Values are clipped to 8 bits first, so a 10-bit sample reaches at most 255 << 2 = 1020.
        final int up = format.bitDepth - 8;
        double luma = 0.299 * rgb[0] + 0.587 * rgb[1] + 0.114 * rgb[2];
        double u = -0.168736 * rgb[0] - 0.331264 * rgb[1] + 0.5 * rgb[2];
        double v = 0.5 * rgb[0] - 0.418688 * rgb[1] - 0.081312 * rgb[2];
        if (!format.fullRange) {
            luma = 16 + luma * 219.0 / 255.0;
            u = u * 224.0 / 255.0;
            v = v * 224.0 / 255.0;
        }
        image.planes[0][index] = clip(luma) << up;
        final int maskX = (1 << format.chromaShiftX) - 1;
        final int maskY = (1 << format.chromaShiftY) - 1;
        // Only the top-left pixel of each chroma sample writes it; for YUV422 that is even columns
        // on every row.
        if ((x & maskX) == 0 && (y & maskY) == 0) {
            final int chroma = (y >> format.chromaShiftY) * image.getPlaneWidth(1) + (x >> format.chromaShiftX);
            image.planes[1][chroma] = clip(u + 128) << up;
            image.planes[2][chroma] = clip(v + 128) << up;
        }
    }

    /**
     * Rounds, then holds the result to 0..255: -3.2 gives 0, 254.6 gives 255.
     */
    private static int clip(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
