package app.gesture

import java.io.OutputStream
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts session files with AES in CBC mode under [key] and [iv].
 */
class CipherFactory(private val key: ByteArray, private val iv: ByteArray) {

    /**
     * A stream that encrypts what is written to it into [output]; closing it closes [output].
     */
    fun wrap(output: OutputStream): OutputStream {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        return CipherOutputStream(output, cipher)
    }
}
