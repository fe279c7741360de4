package app.help

// Error callback for the email launch that ignores failures.
val NoOpStringHandler: (String) -> Unit = {}
