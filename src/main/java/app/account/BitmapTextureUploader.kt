/*
 * Uploads a bitmap as an OpenGL texture. It takes the next bitmap from the shared app state's
 * bitmapQueue, or the state's fallbackBitmap when the queue is empty, copies it into an RGB_565
 * bitmap, and hands that copy to GLUtils.texImage2D.
 */
package app.account

import android.graphics.Bitmap
import android.graphics.Canvas
import android.opengl.GLUtils
import app.gesture.DependencyContainer
import core.SdkCore
import graphics.TextureUtils
import services.ServiceLocator
import texture.BitmapCallback

internal class BitmapTextureUploader : BitmapCallback
{
  override fun onBitmap(bitmap: Bitmap)
  {
    var bitmap: Bitmap?

    if (DependencyContainer.instance == null)
    {
      DependencyContainer.instance = DependencyContainer(SdkCore.getInstance(), ServiceLocator.getInstance())
    }

    val appState = DependencyContainer.instance!!.config.getAppState()

    bitmap = if (appState.bitmapQueue.isEmpty()) null else appState.bitmapQueue.remove()
    if (bitmap == null)
    {
      if (DependencyContainer.instance == null)
      {
        DependencyContainer.instance = DependencyContainer(SdkCore.getInstance(), ServiceLocator.getInstance())
      }

      val appState = DependencyContainer.instance!!.config.getAppState()

      bitmap = appState.fallbackBitmap
    }

    // Only the height goes through TextureUtils.textureSize; the width stays the source width, and
    // the source is drawn at the top-left corner of the new bitmap.
    val renderTarget = TextureUtils.textureSize(bitmap.height)
    val renderTargetBitmap: Bitmap =
        Bitmap.createBitmap(bitmap.width, renderTarget, Bitmap.Config.RGB_565)
    val canvas = Canvas(renderTargetBitmap)
    canvas.drawBitmap(bitmap, 0F, 0F, null)
    GLUtils.texImage2D(3553, 0, renderTargetBitmap, 0)
  }
}
