package callbacks

/**
 * The common type of VoidCallbackBase and ValueCallbackBase, so either kind can be held and
 * passed around as one.
 */
interface Callback
