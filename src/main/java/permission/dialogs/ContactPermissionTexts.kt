/*
 * Supplies the contact-reading wording for the permission rationale layout, choosing rationale and
 * button label from the permanent-denial flag.
 */
package permission.dialogs

import android.content.Context

import theme.omniful.hachiko.R

class ContactPermissionTexts : PermissionTexts {
    override fun getTitle(context: Context): String = context.getString(R.string.read_contact_access)

    /**
     * True selects the settings-oriented explanation; false selects the text explaining why
     * contacts are needed to pick a phone number.
     */
    override fun getRationale(context: Context,permanentlyDenied: Boolean): String {
        return if (permanentlyDenied)
            context.getString(R.string.it_seems_you_permanently_declined_read_contact_permission_you_can_go_to_the_app_settings_to_grant_it)
        else
            context.getString(R.string.this_app_needs_access_to_your_contact_so_that_you_can_select_phone_number_directly)
    }

    override fun getActionText(context: Context,permanentlyDenied: Boolean): String {
        return if (permanentlyDenied) {
            context.getString(R.string.allow_in_settings)
        } else {
            context.getString(R.string.allow_read_contact_access)
        }
    }

    override fun getLaterText(context: Context): String = context.getString(R.string.i_will_do_it_later)

    /**
     * No icon, so the rationale layout skips its image slot.
     */
    override fun getIconRes(): Int? = null
}
