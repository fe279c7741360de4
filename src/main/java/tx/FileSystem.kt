/*
 * File operations behind an interface that returns okio Source and Sink streams, so callers
 * holding a FileSystem can use any implementation.
 */
package tx

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import okio.Sink
import okio.Source

interface FileSystem {


    @Throws(FileNotFoundException::class)
    fun source(file: File): Source


    @Throws(FileNotFoundException::class)
    fun sink(file: File): Sink


    /**
     * Returns a sink that adds to the end of the file instead of at its start.
     */
    @Throws(FileNotFoundException::class)
    fun appendingSink(file: File): Sink


    @Throws(IOException::class)
    fun delete(file: File)


    fun exists(file: File): Boolean


    fun size(file: File): Long


    @Throws(IOException::class)
    fun rename(from: File, to: File)


    @Throws(IOException::class)
    fun mkdirs(dir: File)

    companion object {

        // JvmField makes DEFAULT a static field that Java callers can read directly.
        @JvmField
        val DEFAULT = DefaultFileSystem()
    }
}
