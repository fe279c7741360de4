package app.gesture

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Finds fragments in the fragment trees of the app.
 */
class FragmentHelper {

    /**
     * The last visible fragment of [fm] that is not a dialog, i.e. the one a dialog sits over.
     */
    fun findCurrentFragment(fm: FragmentManager): Fragment? =
        fm.fragments.lastOrNull { it.isVisible && it !is DialogFragment }

    companion object {
        /**
         * The manager of [fragment]'s child fragments, or null while it is not added.
         */
        @JvmStatic
        fun getFragmentManager(fragment: Fragment): FragmentManager? =
            if (fragment.isAdded) fragment.childFragmentManager else null
    }
}
