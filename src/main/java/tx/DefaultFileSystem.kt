package tx

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import okio.Sink
import okio.Source
import okio.appendingSink
import okio.sink
import okio.source

/**
 * The [FileSystem] on the device's own disk, through java.io.File and Okio.
 */
class DefaultFileSystem : FileSystem {

    @Throws(FileNotFoundException::class)
    override fun source(file: File): Source = file.source()

    /**
     * Creates missing parent directories once, then retries, so a sink into a new directory works.
     */
    @Throws(FileNotFoundException::class)
    override fun sink(file: File): Sink {
        return try {
            file.sink()
        } catch (e: FileNotFoundException) {
            file.parentFile?.mkdirs()
            file.sink()
        }
    }

    @Throws(FileNotFoundException::class)
    override fun appendingSink(file: File): Sink {
        return try {
            file.appendingSink()
        } catch (e: FileNotFoundException) {
            file.parentFile?.mkdirs()
            file.appendingSink()
        }
    }

    /**
     * A file that is already gone counts as deleted.
     */
    @Throws(IOException::class)
    override fun delete(file: File) {
        if (!file.delete() && file.exists()) {
            throw IOException("failed to delete $file")
        }
    }

    override fun exists(file: File): Boolean = file.exists()

    override fun size(file: File): Long = file.length()

    /**
     * Replaces [to] when it exists.
     */
    @Throws(IOException::class)
    override fun rename(from: File, to: File) {
        delete(to)
        if (!from.renameTo(to)) {
            throw IOException("failed to rename $from to $to")
        }
    }

    @Throws(IOException::class)
    override fun mkdirs(dir: File) {
        if (!dir.mkdirs() && !dir.isDirectory) {
            throw IOException("failed to make directory $dir")
        }
    }
}
