package app.util

import android.content.Context
import android.net.Uri
import android.widget.Toast
import java.io.File

/**
 * Small helpers shared by the screens: a short toast, and reading a picked image into a file.
 */
object ImageFileLoader {

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Copies the content behind uri into a new file in the app's cache directory, so it can be
     * read or uploaded as a plain file.
     */
    fun uriToFile(context: Context, uri: Uri): File {
        val file = File.createTempFile("image", ".jpg", context.cacheDir)
        context.contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { output -> input.copyTo(output) }
        }
        return file
    }
}
