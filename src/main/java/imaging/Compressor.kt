package imaging

import java.io.File
import java.io.IOException

/** Interface used to compress provided images. */
interface Compressor {
    /**
     * Compresses provided images.
     *
     * @param image Image to be compressed. The original file is deleted and the result is written to the returned file.
     *
     * @return File to save, with extension according to specified output format in constructor.
     */
    @Throws(IOException::class)
    fun compress(image: File): File

    /**
     * Checks if a compression has finished.
     *
     * @param image Image that was compressed.
     * @return True once a compression has finished and its result can be saved.
     */
    fun isCompressible(image: File): Boolean
}
