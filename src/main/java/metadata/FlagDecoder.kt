/*
 * Listens for events and casts each value to Record, throwing ClassCastException otherwise.
 */
package metadata

import events.EventSource
import model.Record

class FlagDecoder(owner: Record.Entry, enabled: Boolean) : EventSource.Listener {

    override fun onEvent(value: Any) {

        value as Record


    }
}
