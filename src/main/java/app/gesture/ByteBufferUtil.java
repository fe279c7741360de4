/*
 * Copies as many of in's remaining bytes as out has room for, advancing out's position while
 * leaving in's position unchanged on both paths.
 */
package app.gesture;

import java.nio.ByteBuffer;

public final class ByteBufferUtil
{
    public static void copyRemaining(ByteBuffer out, ByteBuffer in)
    {
        if (in.hasArray())
        {
            out.put(in.array(), in.arrayOffset() + in.position(), Math.min(out.remaining(), in.remaining()));
        }
        else
        {
            byte[] tmp = new byte[Math.min(in.remaining(), out.remaining())];

            in.duplicate().get(tmp);
            out.put(tmp);
        }
    }
}
