/*
 * Supplies the camera wording for the permission rationale layout, picking the rationale and
 * button label by whether the user has permanently denied access.
 */
package permission.dialogs

import android.content.Context

import theme.omniful.hachiko.R

class CameraPermissionTexts : PermissionTexts {
    override fun getTitle(context: Context): String = context.getString(R.string.camera_access)

    /**
     * A permanent denial swaps the request wording for text that points to app settings, matching
     * the settings label from getActionText.
     */
    override fun getRationale(context: Context, permanentlyDenied: Boolean): String {
        return if (permanentlyDenied) {
            context.getString(R.string.it_seems_you_permanently_declined_camera_permission_you_can_go_to_the_app_settings_to_grant_it)
        } else {
            context.getString(R.string.this_app_needs_access_to_your_camera_so_that_your_friends_can_see_you_in_a_call)
        }
    }

    override fun getActionText(context: Context, permanentlyDenied: Boolean): String {
        return if (permanentlyDenied) {
            context.getString(R.string.allow_in_settings)
        } else {
            context.getString(R.string.allow_camera_access)
        }
    }

    override fun getLaterText(context: Context): String = context.getString(R.string.i_will_do_it_later)

    /**
     * Returning null leaves the rationale layout without an image.
     */
    override fun getIconRes(): Int? = null
}
