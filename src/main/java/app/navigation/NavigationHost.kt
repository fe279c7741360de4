package app.navigation

/**
 * Entry point of the activity component that injects the main activity's members.
 */
interface NavigationHost {
    /**
     * Called once per activity instance, as soon as it has a context.
     */
    fun c()
}
