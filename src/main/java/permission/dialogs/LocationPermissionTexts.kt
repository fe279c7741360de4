package permission.dialogs

import android.content.Context

import theme.omniful.hachiko.R

class LocationPermissionTexts : PermissionTexts {
    override fun getTitle(context: Context): String = context.getString(R.string.location_permission_is_off)

    override fun getRationale(context: Context, permanentlyDenied: Boolean): String =
        context.getString(R.string.discover_exclusive_deals_and_relevant_promotions_based_on_your_location_access)

    override fun getActionText(context: Context, permanentlyDenied: Boolean): String {
        // A permanent denial can only be lifted in the app settings; otherwise the action asks
        // again and then uses the current location.
        return if (permanentlyDenied) {
            context.getString(R.string.allow_in_settings)
        } else {
            context.getString(R.string.use_my_current_location)
        }
    }

    override fun getLaterText(context: Context): String = context.getString(R.string.i_will_do_it_later)

    override fun getIconRes(): Int? = R.drawable.location_circular_icon
}
