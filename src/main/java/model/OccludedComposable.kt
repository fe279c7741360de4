package model

/**
 * A composable registered to be hidden from capture, by the test tag it carries.
 */
class OccludedComposable(val tag: String)
