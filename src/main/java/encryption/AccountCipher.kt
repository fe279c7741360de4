/*
 * Encrypts and decrypts values for one account, with the key built from the account id. encrypt
 * only changes text whose key is listed in EncryptedKeys.keys and that is not already wrapped in
 * square brackets. decrypt only changes bracketed text, so the brackets mark a value as encrypted
 * and prevent it from being encrypted twice.
 */
package encryption

import config.EncryptedKeys
import enums.EnumValues
import java.nio.charset.StandardCharsets
import java.util.Arrays

class AccountCipher(encryptionMode: Int, val accountID: String) {
    var state: Int = 0

    val cipher: CipherHelper

    val encryptionType: Int

    init {
        this.encryptionType = EnumValues.values(2)[encryptionMode]

        when (EnumValues.ordinal(1)) {
            0 -> cipher = CipherHelper()
            else -> throw NoWhenBranchMatchedException()
        }
    }

    object BracketChecker {
        @JvmStatic
        fun isBracketed(plainText: String): Boolean {
            // An empty string gives false.
            return plainText.startsWith('[') && plainText.endsWith(']')
        }
    }

    fun encrypt(plainText: String, key: String): String? {
        var result: String? = plainText
        when (EnumValues.ordinal(this.encryptionType)) {
            1 -> if (EncryptedKeys.keys.contains(key) && !BracketChecker.isBracketed(plainText)) {
                // The cipher key is derived from the account id
                val encoded = CipherHelper.encodeWith(
                        1,
                        "PREFIX_PLACEHOLDER" + accountID + "SUFFIX_PLACEHOLDER",
                        plainText.toByteArray(StandardCharsets.UTF_8)
                    )
                // Arrays.toString turns the bytes into text such as "[12, -3, 7]", which
                // BracketChecker later treats as encrypted. A null from the encoder gives a null
                // result.
                result = if (encoded != null) Arrays.toString(encoded) else null
            }
        }
        return result
    }

    fun decrypt(cipherText: String, key: String): String? {
        var result: String? = cipherText
        // In mode 1, a key that is not in EncryptedKeys returns the text unchanged. Other modes
        // decode any bracketed text.
        if (BracketChecker.isBracketed(cipherText)) {
            when (EnumValues.ordinal(this.encryptionType)) {
                1 -> if (EncryptedKeys.keys.contains(key)) {
                    return cipher.decodeWith(cipherText, accountID)
                }
                else -> result = cipher.decodeWith(cipherText, accountID)
            }
        }
        return result
    }
}
