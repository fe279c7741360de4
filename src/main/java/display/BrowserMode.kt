package display

/**
 * Where links opened from a story go: the in-app browser or the device's browser.
 */
enum class BrowserMode {
    IN_APP_BROWSER,
    EXTERNAL_BROWSER
}
