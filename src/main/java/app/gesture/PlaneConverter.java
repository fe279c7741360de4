package app.gesture;

/**
 * Converts an image into another of the same size, writing into the planes of the destination.
 */
public interface PlaneConverter {
    void convert(ImagePlanes srcImage, ImagePlanes dstImage);
}
