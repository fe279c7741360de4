/*
 * Defines what PermissionRationaleContent shows for one permission: strings resolved through a
 * Context, some varying with permanent denial, plus an optional icon.
 */
package permission.dialogs

import android.content.Context

import androidx.annotation.DrawableRes

interface PermissionTexts {
    fun getTitle(context: Context): String
    fun getRationale(context: Context, permanentlyDenied: Boolean): String
    fun getActionText(context: Context, permanentlyDenied: Boolean): String
    @DrawableRes
    fun getIconRes(): Int?
    fun getLaterText(context: Context): String
}
