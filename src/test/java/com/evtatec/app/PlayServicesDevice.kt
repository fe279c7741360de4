package com.evtatec.app

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import org.robolectric.Shadows.shadowOf

/**
 * Stands in for Google Play services' push-token registration on the device: the service of
 * com.google.android.gms that FirebaseMessaging binds to ask for this app's token. It issues one
 * token per app, sender and Firebase installation id it is sent, the same again when asked again,
 * and forgets it when asked to delete it; other requests are answered as unsupported.
 */
object PlayServicesDevice {

    const val PACKAGE = "com.google.android.gms"
    private const val REGISTER = "com.google.android.c2dm.intent.REGISTER"

    /** The tokens issued, by "package|sender|installation id". */
    val tokens = ConcurrentHashMap<String, String>()

    /** Installs Play services on the device of [app], with its registration service. */
    fun install(app: Application) {
        val packages = shadowOf(app.packageManager)
        packages.installPackage(PackageInfo().apply {
            packageName = PACKAGE
            longVersionCode = 250_000_000
            applicationInfo = ApplicationInfo().apply { packageName = PACKAGE }
            requestedPermissions = arrayOf("com.google.android.c2dm.permission.SEND")
            requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
        })
        val service = ComponentName(PACKAGE, "$PACKAGE.gcm.RegistrationService")
        packages.addServiceIfNotPresent(service)
        packages.addIntentFilterForService(service, IntentFilter(REGISTER))
        val messenger = Messenger(Handler(Looper.getMainLooper()) { answer(it); true })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(REGISTER).setPackage(PACKAGE), service, messenger.binder)
    }

    private fun answer(request: Message) {
        val asked = request.data.getBundle("data") ?: Bundle.EMPTY
        val key = listOf(request.data.getString("pkg"), asked.getString("sender"), asked.getString("appid")).joinToString("|")
        val data = Bundle()
        when {
            request.what != 1 -> Unit
            asked.getString("delete") == "1" -> data.putString("unregistered", request.data.getString("pkg")).also { tokens.remove(key) }
            else -> data.putString("registration_id", tokens.getOrPut(key) {
                asked.getString("appid") + ":" + Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(MessageDigest.getInstance("SHA-256").digest(key.toByteArray())).take(40)
            })
        }
        val reply = Message.obtain().apply {
            arg1 = request.arg1
            setData(if (request.what == 1) Bundle().apply { putBundle("data", data) } else Bundle().apply { putBoolean("unsupported", true) })
        }
        request.replyTo.send(reply)
    }
}
