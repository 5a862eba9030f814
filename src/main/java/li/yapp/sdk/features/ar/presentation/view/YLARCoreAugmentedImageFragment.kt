/*
 * Runs an ARCore session that looks for reference images loaded from the "link" argument's href.
 * It draws the camera picture on a GLSurfaceView and a clip over each fully tracked image.
 * onViewCreated loads contents and then their bitmaps into images, whose observer gets this
 * fragment. onResume creates the session and calls configureSession, which does nothing until both
 * session and images exist. onDrawFrame runs on the GL thread, keeps one anchor per content index
 * and writes trackedIndex. The UI thread reads trackedIndex on a tap to open that content's
 * transitionUrl.
 */
package li.yapp.sdk.features.ar.presentation.view

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.arview.SessionConfigObserver
import com.google.ar.core.Anchor
import com.google.ar.core.AugmentedImage
import com.google.ar.core.AugmentedImageDatabase
import com.google.ar.core.Config
import com.google.ar.core.Coordinates2d
import com.google.ar.core.Frame
import com.google.ar.core.Session
import com.google.ar.core.TrackingState
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import li.yapp.sdk.R
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.ar.data.YLARCoreAugmentedImageRemoteDataSource
import li.yapp.sdk.features.ar.data.YLARCoreAugmentedImageRepository
import li.yapp.sdk.features.ar.domain.entity.YLARCoreAugmentedImageContent
import li.yapp.sdk.features.ar.domain.usecase.YLARCoreAugmentedImageUseCase
import li.yapp.sdk.features.ar.presentation.YLMovieClipManager
import li.yapp.sdk.features.ar.presentation.YLMovieClipRenderer
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.support.YLGlideSupport

/**
 * AR image screen: loads the images of the "link" document, has ARCore look for them in the
 * camera picture, and plays each found image's video over it ([YLMovieClipManager]). A tap while
 * an image is in view opens that image's screen link. Without an ARCore session (a device that
 * cannot run AR) a message takes the camera view's place.
 */
class YLARCoreAugmentedImageFragment : YLARCoreBaseFragment(), GLSurfaceView.Renderer {
    /** The reference images, by content index; a change (re)configures the session. */
    val images = MutableLiveData<List<Bitmap?>?>()
    /**
     * Positions match the images list and the names given to the database images, so one index
     * identifies a content, its bitmap and its tracked image.
     */
    var contents: List<YLARCoreAugmentedImageContent> = emptyList()
        private set
    /**
     * Null until the first onResume creates it and again after onDestroy; onDrawFrame checks it on
     * every frame.
     */
    private var session: Session? = null
    private lateinit var surfaceView: GLSurfaceView
    private lateinit var appContext: Context
    private val movieClipManager = YLMovieClipManager()
    /**
     * Keyed by content index and touched only in onDrawFrame, so only the GL thread uses it.
     */
    private val anchors = HashMap<Int, Pair<Anchor, AugmentedImage>>()
    private val background = CameraBackground()
    @Volatile private var trackedIndex = -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Lets the GL thread and the IO block load bitmaps and clips without needing an attached
        // fragment.
        appContext = context.applicationContext
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_arcore_augmented_image, container, false)
        surfaceView = view.findViewById(R.id.ar_surface)
        // Asks to keep the EGL context across pauses so the camera texture made in
        // onSurfaceCreated can be reused.
        surfaceView.preserveEGLContextOnPause = true
        surfaceView.setEGLContextClientVersion(2)
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        // The EGL settings above must come before setRenderer, which starts the render thread.
        surfaceView.setRenderer(this)
        val tap = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean = openTrackedLink()
        })
        // Returns the detector's result, so a tap counts as consumed only when openTrackedLink
        // found a link.
        surfaceView.setOnTouchListener { _, event -> tap.onTouchEvent(event) }
        bindCloseButton(view)
        images.observe(viewLifecycleOwner, SessionConfigObserver(this))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a "link" argument nothing is loaded, images stays null and configureSession
        // keeps returning early.
        val href = arguments?.getString("link")?.let { YLGsonUtil.gson().fromJson(it, YLLink::class.java).href } ?: return
        val service = YLRetrofitModule.provideYLService(requireActivity().application)
        val useCase = YLARCoreAugmentedImageUseCase(YLARCoreAugmentedImageRepository(YLARCoreAugmentedImageRemoteDataSource(service)))
        viewLifecycleOwner.lifecycleScope.launch {
            // contents is set before images, so anything reacting to images already sees the
            // matching contents.
            useCase.reloadData(href).onSuccess { data ->
                contents = data.contents
                images.value = withContext(Dispatchers.IO) {
                    // A bitmap that fails to load becomes null rather than being dropped, which
                    // keeps the list aligned with contents; for example, a failure at index 1
                    // still leaves index 2 as content 2.
                    data.contents.map { runCatching { YLGlideSupport.with(appContext).getBitmap(it.imageUrl) }.getOrNull() }
                }
            }.onFailure { showUnavailable(getString(R.string.ar_load_error)) }
        }
    }

    override fun onResume() {
        super.onResume()
        // The session is created once and reused on later resumes.
        if (session == null) {
            session = try {
                Session(requireContext())
            } catch (e: Throwable) {
                // No ARCore (or no camera) on this device.
                showUnavailable(getString(R.string.ar_unavailable))
                // Leaves session null, so the next onResume tries to create it again.
                return
            }
            // Configures right away in case the images arrived before the session existed.
            configureSession()
        }
        try {
            session?.resume()
        } catch (e: Exception) {
            showUnavailable(getString(R.string.ar_unavailable))
            return
        }
        // The surface resumes only after the session resumes, so the first drawn frame finds a
        // running session.
        surfaceView.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Pausing the surface first stops the render thread from calling session.update before the
        // session is paused.
        surfaceView.onPause()
        session?.pause()
        movieClipManager.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        movieClipManager.release()
        session?.close()
        session = null
    }

    /** Hands the loaded images to ARCore as the images to look for, each named by its content index. */
    fun configureSession() {
        val session = session ?: return
        val bitmaps = images.value ?: return
        val database = AugmentedImageDatabase(session)
        // Null bitmaps are skipped, and each name is the index as text, which onDrawFrame turns
        // back with toIntOrNull. With [A, null, C], only "0" and "2" are added, so content 1 can
        // never be found.
        bitmaps.forEachIndexed { index, bitmap -> if (bitmap != null) database.addImage(index.toString(), bitmap) }
        session.configure(Config(session).apply {
            augmentedImageDatabase = database
            focusMode = Config.FocusMode.AUTO
            // With LATEST_CAMERA_IMAGE, session.update returns the newest camera image without
            // waiting for a new one.
            updateMode = Config.UpdateMode.LATEST_CAMERA_IMAGE
        })
    }

    private fun openTrackedLink(): Boolean {
        // Returns false when nothing is tracked, the index has no content, or the URL is empty.
        val url = contents.getOrNull(trackedIndex)?.transitionUrl?.takeIf { it.isNotEmpty() } ?: return false
        YLRedirectConfig.from(requireContext()).fakeEntry(url).redirect()
        return true
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0.1f, 0.1f, 0.1f, 1f)
        // Made here because the GL calls need the render thread's context.
        background.create()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        // Tells ARCore the display rotation and size so the camera image and projection fit the
        // view; a missing display counts as rotation 0.
        session?.setDisplayGeometry(surfaceView.display?.rotation ?: 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        val session = session ?: return
        // The texture must be named before update so ARCore writes this frame's camera image into
        // it.
        session.setCameraTextureName(background.textureId)
        // A failed update skips the frame, including the background.
        val frame = try { session.update() } catch (e: Exception) { return }
        background.draw(frame)
        val camera = frame.camera
        // While the camera is not tracking, only the background is drawn and tracked images are
        // left as they were.
        if (camera.trackingState != TrackingState.TRACKING) return
        val projection = FloatArray(16).also { camera.getProjectionMatrix(it, 0, 0.1f, 100f) }
        val viewMatrix = FloatArray(16).also { camera.getViewMatrix(it, 0) }
        // Only images whose state changed this frame are visited; the others keep their anchors
        // and clips.
        for (image in frame.getUpdatedTrackables(AugmentedImage::class.java)) {
            val index = image.name.toIntOrNull() ?: continue
            when {
                // The first full tracking of an index creates its anchor at the image centre and
                // its clip, once. When several images are tracked in one frame, the last one
                // visited becomes trackedIndex.
                image.trackingState == TrackingState.TRACKING && image.trackingMethod == AugmentedImage.TrackingMethod.FULL_TRACKING -> {
                    if (!anchors.containsKey(index)) {
                        anchors[index] = image.createAnchor(image.centerPose) to image
                        movieClipManager.createOnGlThread(index)
                    }
                    trackedIndex = index
                }
                // A stopped image loses its anchor and clip for good and can no longer be the tap
                // target.
                image.trackingState == TrackingState.STOPPED -> {
                    anchors.remove(index)?.first?.detach()
                    movieClipManager.release(index)
                    if (trackedIndex == index) trackedIndex = -1
                }
                else -> {
                    // Paused or not fully tracked: the clip stops but the anchor stays, ready for
                    // full tracking to resume.
                    movieClipManager.stop(index)
                    if (trackedIndex == index) trackedIndex = -1
                }
            }
        }
        // Blending lets the clips' alpha show the camera picture through them.
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        for ((index, tracked) in anchors) {
            // Anchors whose image is not fully tracked are kept but not drawn.
            if (tracked.second.trackingMethod != AugmentedImage.TrackingMethod.FULL_TRACKING) continue
            // contentUrl is null when the index has no matching content.
            movieClipManager.play(appContext, index, contents.getOrNull(index)?.contentUrl, tracked.first, frame, tracked.second, viewMatrix, projection)
        }
        GLES20.glDisable(GLES20.GL_BLEND)
    }

    /** Draws the camera picture (an external texture that ARCore fills) over the whole view. */
    private class CameraBackground {
        /**
         * -1 until create runs on the GL thread.
         */
        var textureId = -1
            private set
        private var program = 0
        /**
         * The four corners in device coordinates, in triangle strip order: bottom-left,
         * bottom-right, top-left, top-right.
         */
        private val quad = floatBuffer(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f))
        /**
         * Filled by transformCoordinates2d; stays zero until ARCore first reports a geometry
         * change.
         */
        private val texCoords = floatBuffer(FloatArray(8))

        fun create() {
            val textures = IntArray(1)
            GLES20.glGenTextures(1, textures, 0)
            textureId = textures[0]
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
            // External OES textures use the linear min and mag filters set here.
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            program = GLES20.glCreateProgram()
            GLES20.glAttachShader(program, YLMovieClipRenderer.loadGLShader(TAG, GLES20.GL_VERTEX_SHADER, VERTEX))
            GLES20.glAttachShader(program, YLMovieClipRenderer.loadGLShader(TAG, GLES20.GL_FRAGMENT_SHADER, FRAGMENT))
            GLES20.glLinkProgram(program)
        }

        fun draw(frame: Frame) {
            // Maps the quad's corners to camera texture coordinates again only when the rotation
            // or size changed.
            if (frame.hasDisplayGeometryChanged()) {
                frame.transformCoordinates2d(Coordinates2d.OPENGL_NORMALIZED_DEVICE_COORDINATES, quad, Coordinates2d.TEXTURE_NORMALIZED, texCoords)
            }
            // A zero timestamp means ARCore has no camera image yet, so nothing is drawn.
            if (frame.timestamp == 0L) return
            // Depth test and depth writes are off so the background does not hide anything drawn
            // later; both are restored at the end.
            GLES20.glDisable(GLES20.GL_DEPTH_TEST)
            GLES20.glDepthMask(false)
            GLES20.glUseProgram(program)
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
            val position = GLES20.glGetAttribLocation(program, "a_Position")
            val texCoord = GLES20.glGetAttribLocation(program, "a_TexCoord")
            // Two floats per vertex, tightly packed, so the stride is 0.
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad)
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords)
            GLES20.glEnableVertexAttribArray(position)
            GLES20.glEnableVertexAttribArray(texCoord)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            GLES20.glDisableVertexAttribArray(position)
            GLES20.glDisableVertexAttribArray(texCoord)
            GLES20.glDepthMask(true)
            GLES20.glEnable(GLES20.GL_DEPTH_TEST)
        }

        private companion object {
            const val TAG = "CameraBackground"
            const val VERTEX = "attribute vec4 a_Position;\nattribute vec2 a_TexCoord;\nvarying vec2 v_TexCoord;\nvoid main() {\n  gl_Position = a_Position;\n  v_TexCoord = a_TexCoord;\n}"
            const val FRAGMENT = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 v_TexCoord;\nuniform samplerExternalOES sTexture;\nvoid main() {\n  gl_FragColor = texture2D(sTexture, v_TexCoord);\n}"

            fun floatBuffer(values: FloatArray): FloatBuffer =
                ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply { put(values); position(0) }
        }
    }
}
