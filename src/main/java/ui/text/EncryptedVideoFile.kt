/*
 * Encrypts a plain video file into a cipher-wrapped copy, and tracks whether a cached value has
 * changed. The two constructors fill the same loosely typed fields differently: one with a target
 * file and cipher factory, the other with a State, a parent instance and a snapshot of the State's
 * value. Each method works only on objects built the matching way.
 */
package ui.text

import app.gesture.CipherFactory
import app.gesture.EventLogger
import files.FileUtils
import androidx.compose.runtime.State
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class EncryptedVideoFile {
    val encryptedFile: Any
    val cipherFactory: Any?
    var plainFile: Any? = null

    /**
     * The copy is always named video.aes inside videoDir; plainFile stays null until set, and
     * writeEncryptedCopy needs it.
     */
    constructor(videoDir: File?, dataFactory: CipherFactory?) {
        this.encryptedFile = File(videoDir, "video.aes")
        this.cipherFactory = dataFactory
    }

    /**
     * The snapshot of cacheFile.value is what isStale compares against; dataFile becomes the
     * parent in the staleness chain.
     */
    constructor(
        cacheFile: State<Any?>,
        dataFile: EncryptedVideoFile?
    ) {
        this.encryptedFile = cacheFile
        this.cipherFactory = dataFile
        this.plainFile = cacheFile.value
    }

    /**
     * Copies plainFile through the cipher factory's stream in 16384-byte chunks, then deletes it;
     * an IOException skips the delete and is logged and sent.
     */
    fun writeEncryptedCopy() {
        try {
            val buf = ByteArray(16384)
            val temporary = ByteArrayOutputStream()
            val fileOutputStream = FileOutputStream(this.encryptedFile as File)
            (this.cipherFactory as CipherFactory).wrap(fileOutputStream).use { encryptingOutput ->
                val bufferedInputStream =
                    BufferedInputStream(FileInputStream(this.plainFile as File), buf.size)
                bufferedInputStream.use { inputStream ->
                    while (true) {
                        val bytesRead = inputStream.read(buf, 0, buf.size)
                        if (bytesRead == -1) break

                        encryptingOutput.write(buf, 0, bytesRead)
                        temporary.write(buf, 0, bytesRead)
                    }
                }
            }
            fileOutputStream.close()
            FileUtils.delete(this.plainFile as File)
        } catch (e: IOException) {
            e.printStackTrace()
            val eventLogger: EventLogger = EventLogger()
            eventLogger.setMessage("DataFile::generateFileOnSD() -> catch1")
            eventLogger.put("reason", e.message)
            eventLogger.send()
        }
    }

    fun isStale(): Boolean {
        // Identity, not equality: swapping in an equal but new object still counts as stale; with
        // no parent, unchanged means not stale.
        return if (((this.encryptedFile as State<Any?>).value === this.plainFile)) {
            // Unchanged here: stale only if the parent is
            (this.cipherFactory as EncryptedVideoFile?)?.isStale() == true
        } else {
            true
        }
    }
}
