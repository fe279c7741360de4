package app.gesture;

public final class MinfBox extends SizedBox {

    /**
     * Create a new minf box.
     */
    public MinfBox() {
        super(new BoxHeader("minf"));
    }

}
