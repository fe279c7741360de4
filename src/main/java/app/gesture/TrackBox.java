/*
 * Creates a SizedBox whose BoxHeader carries the type string "trak".
 */
package app.gesture;

public final class TrackBox extends SizedBox
{
    public TrackBox()
    {
        super(new BoxHeader("trak"));
    }
}
