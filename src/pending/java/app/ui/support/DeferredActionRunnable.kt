/*
 * Runs a deferred action on a target chosen by mode: mode 0 restores a RecyclerView scroll
 * position, and any other mode prepares and opens the camera of a photo frame fragment. In the
 * camera path, position and offset are only passed through to the fragment's setup and preview
 * calls. That path stops early without a context or CAMERA permission. Otherwise it always
 * configures the preview before trying to open the camera.
 */
package app.ui.support

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import li.yapp.sdk.features.freelayout.view.YLBioCarouselAdapter
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameFragment

class DeferredActionRunnable(val target: Any, val position:Int, val offset:Int, val mode:Int): Runnable {
    companion object {
        const val MODE_RECYCLERVIEW_SCROLL = 0
    }

    override fun run() {
        when(mode){
            MODE_RECYCLERVIEW_SCROLL -> {
                val rv = target as RecyclerView
                (rv.layoutManager as? LinearLayoutManager)?.apply {
                    // A positive position, or position 0 with a non-zero offset, is restored as
                    // is. Position 0 with offset 0, or a negative position, falls through to the
                    // loop handling.
                    if(position > 0 || (position == 0 && offset != 0)) {
                        this.scrollToPositionWithOffset(position, offset)
                    }else{
                        // Without a looping carousel adapter, nothing is scrolled in this case.
                        val adapter = (rv.adapter as? YLBioCarouselAdapter)
                        if(adapter != null && adapter.isLoop()) {
                            val count = rv.adapter?.itemCount ?: 0
                            // Example: 1000 items with 3 real items gives center 500 and target
                            // 500 − 500 % 3 = 498, a multiple of the real item count near the
                            // middle.
                            val center = count / 2
                            val realCount = (rv.adapter as? YLBioCarouselAdapter)?.getRealItemCount()
                            if(realCount != null && realCount > 0) {
                                // ループ時は中央付近で実アイテム数の倍数となる位置へスクロールする
                                this.scrollToPositionWithOffset(center - (center % realCount), 0)
                            }
                        }
                    }
                }
            }
            else -> {
                val fragment = target as YLPhotoFrameFragment

                val context = fragment.context ?: return

                // パーミッションの確認
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.CAMERA
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }

                // フレームを表示
                fragment.viewModel.frameVisibility.value = View.VISIBLE

                // カメラIDが未設定ならカメラを選択
                if (fragment.cameraId.isEmpty()) {
                    val activity = fragment.activity
                    if (activity != null) {
                        val manager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                        // Every reported camera is passed to setUpCamera in turn. If a back camera
                        // was found, it is set up again last, and front-camera support is reported
                        // from whether a front ID was found.
                        for (cameraId in manager.cameraIdList) {
                            fragment.setUpCamera(position, offset, cameraId)
                        }

                        if (fragment.backCameraId.isNotEmpty()) {
                            fragment.setUpCamera(position, offset, fragment.backCameraId)
                            fragment.viewModel.updateFrontCameraSupported(fragment.frontCameraId.isNotEmpty())
                        }
                    }
                } else {
                    // カメラを開放
                    fragment.camera.closeCamera()

                    // The reader is closed and cleared before setUpCamera runs again on the camera
                    // already chosen.
                    fragment.imageReader?.close()
                    fragment.imageReader = null

                    // 初期化
                    fragment.setUpCamera(position, offset, fragment.cameraId)
                }

                fragment.configurePreview(position, offset)

                try {
                    // When camera.isLocked() returns false, the open is abandoned and reported as
                    // a timeout. With a null state callback, no open is attempted.
                    if (!fragment.camera.isLocked()) {
                        fragment.catchExceptionInitCamera(RuntimeException("カメラの準備がタイムアウトしました"))
                    } else {
                        // カメラOpen
                        val manager =
                            context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                        val stateCallback = fragment.camera.stateCallback
                        if (stateCallback != null) {
                            manager.openCamera(fragment.cameraId, stateCallback, fragment.backgroundHandler)
                        }
                    }
                } catch (e: CameraAccessException) {
                    fragment.catchExceptionInitCamera(e)
                } catch (e: InterruptedException) {
                    fragment.catchExceptionInitCamera(e)
                }
            }
        }

    }
}
