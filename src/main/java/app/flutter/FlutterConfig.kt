package app.flutter

/**
 * How a Flutter screen is captured; a capture without one draws the views only.
 */
class FlutterConfig
