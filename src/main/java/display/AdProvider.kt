package display

/**
 * Who serves the ads of a widget. The key is the value of the "provider" query parameter. CUSTOM
 * ads are not fetched: the app hands them to the widget itself.
 */
enum class AdProvider(val key: String) {
    STORIFYME("STORIFYME"),
    ADMANAGER("ADMANAGER"),
    ADSENSE("ADSENSE"),
    CUSTOM("CUSTOM")
}
