/*
 * Writes given files into one zip archive named bundle.zip inside the given directory. The
 * constructor only records the paths, and writeBundle creates the archive. It adds the first and
 * third files, then the second only when it is not null, each through addEntry under its bare file
 * name.
 */
package app.gesture;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipBundle
{
    public final File bundleFile;

    public final File firstFile;
    public final File secondFile;
    public final File thirdFile;

    public ZipBundle(File dir, File first, File second, File third)
    {
        firstFile = first;
        secondFile = second;
        thirdFile = third;

        bundleFile = new File(dir, "bundle.zip");
    }

    public static void addEntry(ZipOutputStream out, File f) throws IOException
    {
        out.putNextEntry(new ZipEntry(f.getName()));

        // Copies the file in 16 KB chunks until read returns -1; closeEntry runs after the try
        // block has closed the input.
        byte[] tmp = new byte[16384];

        try (FileInputStream in = new FileInputStream(f))
        {
            int r;

            while ((r = in.read(tmp, 0, tmp.length)) != -1)
            {
                out.write(tmp, 0, r);
            }
        }

        out.closeEntry();
    }

    public final void writeBundle() throws IOException
    {
        FileOutputStream fOut = new FileOutputStream(bundleFile);
        ZipOutputStream out = new ZipOutputStream(fOut);

        addEntry(out, firstFile);
        addEntry(out, thirdFile);

        // the second file is optional
        if (secondFile != null)
        {
            addEntry(out, secondFile);
        }

        out.close();
    }
}
