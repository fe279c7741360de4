/*
 * Reads the app's signatures through PackageManager and hashes each one with a single reused SHA-1
 * digest, catching lookup failures so callers always get a string back.
 */
package app.signing

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Returns the Base64-encoded SHA-1 digests of the app's signatures, joined by ':'.
 * Returns an empty string if the package or the digest algorithm cannot be found.
 */
object SignatureHasher {
    @JvmStatic
    fun getSignatureHash(context: Context): String {
        var signatureEncoded = ""
        try {
            val packageName = context.packageName
            val pm = context.packageManager
            val packageInfo =
                pm.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES,
                )
            // A null signatures array is treated as empty, which yields an empty result.
            val sig = packageInfo.signatures ?: emptyArray()

            val stringBuilder = StringBuilder()
            val md = MessageDigest.getInstance("SHA1")
            for (signature in sig) {
                md.update(signature.toByteArray())
                // digest() resets md, so each entry covers only its own signature; Base64.DEFAULT
                // ends each encoding with a newline, giving entries like "abc=\n:def=\n".
                stringBuilder.append(android.util.Base64.encodeToString(md.digest(), android.util.Base64.DEFAULT))
                stringBuilder.append(":")
            }

            // The guard prevents setLength(-1) when there are no signatures; otherwise it drops
            // the final ':'.
            if (sig.isNotEmpty()) {
                stringBuilder.setLength(stringBuilder.length - 1)
            }

            signatureEncoded = stringBuilder.toString()
        } catch (nameNotFoundException: PackageManager.NameNotFoundException) {
        } catch (e: NoSuchAlgorithmException) {
        }
        return signatureEncoded
    }
}
