package app.gesture;

/**
 * The header of an MP4 box: its four-character type and its size in bytes, header included (0
 * while not known).
 */
public final class BoxHeader {
    public final String fourcc;
    public long size;

    public BoxHeader(String fourcc) {
        this(fourcc, 0L);
    }

    public BoxHeader(String fourcc, long size) {
        this.fourcc = fourcc;
        this.size = size;
    }
}
