/*
 * Keeps one movie-clip renderer per augmented image index and drives it from the AR frame loop.
 * createOnGlThread must run first on the GL thread, since it allocates the texture and renderer
 * that later calls look up by index. Each play call starts or resumes the video, then feeds the
 * anchor pose and a quad sized to the image's extent into the renderer before drawing. stop pauses
 * playback but keeps the renderers. release frees them, after which play for that index does
 * nothing until it is created again.
 */
package li.yapp.sdk.features.ar.presentation

import android.content.Context
import android.opengl.GLES20
import com.google.ar.core.Anchor
import com.google.ar.core.AugmentedImage
import com.google.ar.core.Frame
import com.google.ar.core.Pose
import li.yapp.sdk.model.gson.YLLink

class YLMovieClipManager {
    private val renderers = HashMap<Int, YLMovieClipRenderer>()

    /**
     * AugmentedImageごとのレンダラーをGLスレッド上で作成します。
     * @param augmentedImageIndex AugmentedImageのIndex
     */
    fun createOnGlThread(augmentedImageIndex: Int) {
        // Repeat calls for an index already present are ignored, so no second texture name or
        // renderer is allocated.
        if (renderers.containsKey(augmentedImageIndex)) return
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        val renderer = YLMovieClipRenderer().apply {
            createOnGlThread(textures[0])
        }
        renderers[augmentedImageIndex] = renderer
    }

    /**
     * 指定したIndexの動画を再生し、描画します。
     * @param context 動画を読み込むのに使用するContext
     * @param index AugmentedImage Index
     * @param movieUrl 再生する動画のUrl
     * @param centerAnchor 動画を表示する中心点
     * @param frame ARCore Frame
     * @param augmentedImage 画像のTrackingステータス
     * @param viewMatrix ViewMatrix
     * @param projectionMatrix ProjectionMatrix
     */
    fun play(
        context: Context,
        index: Int,
        movieUrl: YLLink?,
        centerAnchor: Anchor,
        frame: Frame,
        augmentedImage: AugmentedImage,
        viewMatrix: FloatArray,
        projectionMatrix: FloatArray
    ) {
        // An index that was never created, or was released, draws nothing.
        val renderer = renderers[index] ?: return
        // Called every frame: the renderer loads the video on the first call and afterwards only
        // keeps playWhenReady true.
        renderer.play(context, movieUrl?.href, movieUrl?.type)

        val modelMatrix = FloatArray(16)
        centerAnchor.pose.toMatrix(modelMatrix, 0)
        // Uses update's default scale of 1.0, so the model matrix is the anchor pose unchanged.
        renderer.update(modelMatrix)
        // Create corner poses.  These poses are used to determine the size with
        // which to draw the augmented image visualization.
        val corners: Array<Pose> =
            arrayOf(
                Pose.makeTranslation(
                    -0.5f * augmentedImage.extentX,
                    0.0f,
                    -0.5f * augmentedImage.extentZ),
                Pose.makeTranslation(
                    0.5f * augmentedImage.extentX,
                    0.0f,
                    -0.5f * augmentedImage.extentZ),
                Pose.makeTranslation(
                    -0.5f * augmentedImage.extentX,
                    0.0f,
                    0.5f * augmentedImage.extentZ),
                Pose.makeTranslation(
                    0.5f * augmentedImage.extentX,
                    0.0f,
                    0.5f * augmentedImage.extentZ)
            )

        // Flattened to 12 floats, three per corner, in the corner order above; the renderer draws
        // them as a 4-vertex triangle strip. For extentX 0.2 and extentZ 0.1 the corners are
        // (-0.1,0,-0.05), (0.1,0,-0.05), (-0.1,0,0.05) and (0.1,0,0.05).
        val vertices =
            floatArrayOf(
                corners[0].tx(),
                corners[0].ty(),
                corners[0].tz(),
                corners[1].tx(),
                corners[1].ty(),
                corners[1].tz(),
                corners[2].tx(),
                corners[2].ty(),
                corners[2].tz(),
                corners[3].tx(),
                corners[3].ty(),
                corners[3].tz()
            )
        renderer.draw(frame, centerAnchor.pose, vertices, viewMatrix, projectionMatrix)
    }

    fun release(index: Int) {
        // The renderer is released before its entry is removed, so a later createOnGlThread for
        // this index builds a fresh one.
        renderers[index]?.release()
        renderers.remove(index)
    }

    fun stop(index: Int) {
        renderers[index]?.stop()
    }

    fun stop() {
        renderers.forEach { _, renderer ->
            renderer.stop()
        }
    }

    /**
     * Releases every renderer and empties the map, so a later play call draws nothing until
     * createOnGlThread runs again.
     */
    fun release() {
        renderers.forEach { _, renderer ->
            renderer.release()
        }
        renderers.clear()
    }

    companion object {

    }
}
