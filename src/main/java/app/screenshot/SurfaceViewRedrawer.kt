/*
 * Redraws each still-live Flutter surface onto the shared canvas, one after another.
 */
package app.screenshot

import android.graphics.Canvas
import io.flutter.embedding.android.FlutterSurfaceView
import java.lang.ref.WeakReference

suspend fun redrawSurfaces(
    flutterSurfaces: List<WeakReference<FlutterSurfaceView>>, canvas: Canvas,
) {
    for (ref in flutterSurfaces)
        // Cleared references are skipped; each redraw finishes suspending before the next starts.
        ref.get()?.let { SurfaceRedrawTask(it, canvas).redraw() }
}
