package io.flutter.embedding.android

import android.content.Context
import android.view.SurfaceView

/**
 * Stands in for the Flutter embedding's surface view (Flutter engine, not served from Maven
 * Central): the SurfaceView a Flutter screen renders into.
 */
open class FlutterSurfaceView(context: Context) : SurfaceView(context)
