/*
 * Builds, once at class load, a two-level lookup from a source PixelFormat to a target PixelFormat
 * to the PlaneConverter that turns one into the other. Within each inner map the source's own
 * format maps to a PlaneCopier, which copies the three planes as they are, and each other listed
 * target maps to a FormatConverter. Callers look up CONVERTERS by source and then by target. A
 * pair that is not listed gives null from the inner HashMap.get, and a source that is not listed
 * gives null from the outer one.
 */
package app.gesture;

import java.util.HashMap;

/**
 * A table listing all of the converters for all supported pixel formats.
 */
public final class ConverterTable {

    /**
     * The map from source to dest format to the appropriate plane converter.
     */
    public static final HashMap<PixelFormat, HashMap<PixelFormat, PlaneConverter>> CONVERTERS;

    static {
        // The map is filled only in this static block but stays a mutable public HashMap, so any
        // code with access to CONVERTERS can still add or replace entries afterwards.
        CONVERTERS = new HashMap<>();
        // RGB -> *
        final HashMap<PixelFormat, PlaneConverter> rgbToX;
        rgbToX = new HashMap<PixelFormat, PlaneConverter>();
        // Each put creates a separate converter instance. A target left out of an inner map, such
        // as YUV444 from RGB, has no entry.
        rgbToX.put(PixelFormat.RGB, new PlaneCopier());
        rgbToX.put(PixelFormat.YUV420, new FormatConverter());
        rgbToX.put(PixelFormat.YUV420J, new FormatConverter());
        rgbToX.put(PixelFormat.YUV422, new FormatConverter());
        rgbToX.put(PixelFormat.YUV422_10, new FormatConverter());
        CONVERTERS.put(PixelFormat.RGB, rgbToX);
        // YUV420 -> *
        {
            // The braces only limit the scope of this local variable. Its entries reach CONVERTERS
            // exactly like those of the other sources.
            final HashMap<PixelFormat, PlaneConverter> yuv420;
            yuv420 = new HashMap<PixelFormat, PlaneConverter>();
            yuv420.put(PixelFormat.YUV420, new PlaneCopier());
            yuv420.put(PixelFormat.RGB, new FormatConverter());
            yuv420.put(PixelFormat.YUV422, new FormatConverter());
            yuv420.put(PixelFormat.YUV422_10, new FormatConverter());
            CONVERTERS.put(PixelFormat.YUV420, yuv420);
        }
        // YUV422 -> *
        final HashMap<PixelFormat, PlaneConverter> yuv422 = new HashMap<>();
        yuv422.put(PixelFormat.YUV422, new PlaneCopier());
        yuv422.put(PixelFormat.RGB, new FormatConverter());
        yuv422.put(PixelFormat.YUV420, new FormatConverter());
        yuv422.put(PixelFormat.YUV420J, new FormatConverter());
        CONVERTERS.put(PixelFormat.YUV422, yuv422);
        // YUV422_10 -> *
        final HashMap<PixelFormat, PlaneConverter> yuv422_10 = new HashMap<>();
        yuv422_10.put(PixelFormat.YUV422_10, new PlaneCopier());
        yuv422_10.put(PixelFormat.RGB, new FormatConverter());
        yuv422_10.put(PixelFormat.YUV420, new FormatConverter());
        yuv422_10.put(PixelFormat.YUV420J, new FormatConverter());
        CONVERTERS.put(PixelFormat.YUV422_10, yuv422_10);
        // YUV444 -> *
        final HashMap<PixelFormat, PlaneConverter> yuv444 = new HashMap<>();
        // Example: CONVERTERS.get(PixelFormat.YUV444).get(PixelFormat.YUV422) returns null,
        // because this inner map holds only YUV444, RGB and YUV420.
        yuv444.put(PixelFormat.YUV444, new PlaneCopier());
        yuv444.put(PixelFormat.RGB, new FormatConverter());
        yuv444.put(PixelFormat.YUV420, new FormatConverter());
        CONVERTERS.put(PixelFormat.YUV444, yuv444);
        // YUV444_10 -> *
        final HashMap<PixelFormat, PlaneConverter> yuv444_10 = new HashMap<>();
        yuv444_10.put(PixelFormat.YUV444_10, new PlaneCopier());
        yuv444_10.put(PixelFormat.RGB, new FormatConverter());
        yuv444_10.put(PixelFormat.YUV420, new FormatConverter());
        CONVERTERS.put(PixelFormat.YUV444_10, yuv444_10);
        // YUV420J -> *
        final HashMap<PixelFormat, PlaneConverter> yuv420j = new HashMap<>();
        yuv420j.put(PixelFormat.YUV420J, new PlaneCopier());
        yuv420j.put(PixelFormat.RGB, new FormatConverter());
        yuv420j.put(PixelFormat.YUV420, new FormatConverter());
        CONVERTERS.put(PixelFormat.YUV420J, yuv420j);
        // YUV422J -> *
        final HashMap<PixelFormat, PlaneConverter> yuv422j = new HashMap<>();
        yuv422j.put(PixelFormat.YUV422J, new PlaneCopier());
        yuv422j.put(PixelFormat.RGB, new FormatConverter());
        yuv422j.put(PixelFormat.YUV420, new FormatConverter());
        yuv422j.put(PixelFormat.YUV420J, new FormatConverter());
        CONVERTERS.put(PixelFormat.YUV422J, yuv422j);
        // YUV444J -> *
        final HashMap<PixelFormat, PlaneConverter> yuv444j = new HashMap<>();
        yuv444j.put(PixelFormat.YUV444J, new PlaneCopier());
        yuv444j.put(PixelFormat.RGB, new FormatConverter());
        yuv444j.put(PixelFormat.YUV420, new FormatConverter());
        yuv444j.put(PixelFormat.YUV420J, new FormatConverter());
        CONVERTERS.put(PixelFormat.YUV444J, yuv444j);
    }

    /**
     * A converter that just copies the planes over.
     */
    public static final class PlaneCopier implements PlaneConverter {

        /**
         * Copies plane data without conversion. It is registered only where the source and target
         * formats are equal.
         */
        @Override
        public void convert(final ImagePlanes srcImage, final ImagePlanes dstImage) {
            // Exactly three planes, indices 0 to 2, are copied. Both images must therefore have a
            // planes array with at least three entries.
            for (int z = 0; z < 3; ++z) {
                final int[] srcPlane = srcImage.planes[z];
                final int[] dstPlane = dstImage.planes[z];
                final int srcByteCount = srcImage.getPlaneWidth(z) * srcImage.getPlaneHeight(z);
                final int dstByteCount = dstImage.getPlaneWidth(z) * dstImage.getPlaneHeight(z);
                // The smaller count keeps the copy inside both planes when their sizes differ. For
                // example, a 640x480 source plane (307200 values) copied into a 320x240
                // destination plane (76800 values) transfers the first 76800 values in order
                // without rescaling.
                final int copyLength = Math.min(srcByteCount, dstByteCount);
                // Each plane array must hold at least copyLength entries, or System.arraycopy
                // throws IndexOutOfBoundsException. Destination entries past copyLength keep their
                // previous values.
                System.arraycopy(srcPlane, 0, dstPlane, 0, copyLength);
            }
        }

    }

}
