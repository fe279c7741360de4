package app.gesture;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * An MP4 box: a header followed by the payload each kind of box writes. {@link #flags} are the 24
 * flag bits of boxes that carry them.
 */
public abstract class BaseBox {
    public final BoxHeader header;
    protected int flags;

    protected BaseBox(BoxHeader header) {
        this.header = header;
    }

    /**
     * Appends the box type, quoted, e.g. 'minf'.
     */
    public void appendDescription(StringBuilder out) {
        out.append('\'').append(header.fourcc).append('\'');
    }

    /**
     * Writes the payload, the part after the header.
     */
    public abstract void writeTo(ByteBuffer out);

    /**
     * Writes the whole box at the buffer's position: the size, the type, then the payload. The
     * size is filled in once the payload is written, and kept in the header.
     */
    public void write(ByteBuffer out) {
        int start = out.position();
        out.putInt(0);
        out.put(header.fourcc.getBytes(StandardCharsets.US_ASCII), 0, 4);
        writeTo(out);
        header.size = out.position() - start;
        out.putInt(start, (int) header.size);
    }
}
