/*
 * Empty marker type, internal to the module but allowed in public inline code.
 */
package ui.text

@PublishedApi
internal class InternalMarker
