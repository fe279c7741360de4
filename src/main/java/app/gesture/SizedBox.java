package app.gesture;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A box made of other boxes, written one after the other in {@link #boxes} order.
 */
public class SizedBox extends BaseBox {
    public final List<BaseBox> boxes = new ArrayList<>();

    public SizedBox(BoxHeader header) {
        super(header);
    }

    @Override
    public void writeTo(ByteBuffer out) {
        for (BaseBox box : boxes) {
            box.write(out);
        }
    }
}
