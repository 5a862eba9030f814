/*
 * Turns each image captured by an ImageReader into a square bitmap for the photo frame. It decodes
 * the first plane's bytes, rotates the result, mirrors it for non-back cameras, crops it, and
 * hands it to the fragment on the UI thread.
 */
package app.listeners

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ImageReader
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameFragment

class PhotoFrameImageListener(private val fragment: YLPhotoFrameFragment) : ImageReader.OnImageAvailableListener {
    override fun onImageAvailable(reader: ImageReader) {
        val image = reader.acquireNextImage()
        // use closes the image afterwards, and a null image from the reader skips the frame.
        image?.use {
            val buffer = image.planes[0].buffer
            val imageData = ByteArray(buffer.remaining())
            buffer.get(imageData)
            val capturedImage = BitmapFactory.decodeByteArray(imageData, 0, imageData.size)

            // 背面カメラ以外では左右反転する
            val progressiveProgressive =
                (fragment.cameraId == fragment.backCameraId)
            // 画像を回転
            val widthOrg = capturedImage.width
            val heightOrg = capturedImage.height
            val matrix = Matrix().apply {
                postRotate(fragment.getImageRotation())
            }
            if (!progressiveProgressive) {
                // The flip is applied after the rotation, so it happens in the rotated
                // orientation.
                matrix.postScale(-1f, 1f)
            }
            val rotateImage = Bitmap.createBitmap(capturedImage, 0, 0, widthOrg, heightOrg, matrix, true)

            // 画像を正方形に整形
            val ratio = Math.max(heightOrg.toFloat() / widthOrg, heightOrg.toFloat() / heightOrg)
            // For a 4000x3000 capture, ratio is 1 and size is 3000, which fits inside the rotated
            // bitmap whichever way it turned.
            val size = Math.min(widthOrg, heightOrg)
            val matrixForResize = Matrix()
            matrixForResize.postScale(ratio, ratio)
            val resizedImage = Bitmap.createBitmap(rotateImage, 0, 0, size, size, matrixForResize, true)
            fragment.activity?.runOnUiThread {
                fragment.setFrame(resizedImage)
            }
        }
    }

}
