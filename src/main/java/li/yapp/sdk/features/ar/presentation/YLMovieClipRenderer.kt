/*
 * Plays a video into an OpenGL external texture and draws it as a quad placed at an AR anchor,
 * keying out pixels near a fixed color. createOnGlThread builds the SurfaceTexture, vertex buffers
 * and shader program; update sets the model matrix; draw latches the newest video frame and
 * renders. Video frames arrive through onFrameAvailable, which only sets a flag that draw consumes
 * under the same lock. Player work in play, stop and release is posted to mainDispatcher through
 * externalScope, while the GL calls stay on the caller's GL thread.
 */
package li.yapp.sdk.features.ar.presentation

import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.SurfaceTexture.OnFrameAvailableListener
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.Matrix
import androidx.media3.exoplayer.ExoPlayer
import com.google.ar.core.Coordinates2d
import com.google.ar.core.Frame
import com.google.ar.core.Pose
import com.google.ar.core.common.rendering.ShaderUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import li.yapp.sdk.support.YLExoPlayer

/**
 * All ExoPlayer access goes through externalScope on mainDispatcher; the GL methods must be called
 * on the thread that owns the GL context.
 */
class YLMovieClipRenderer(
    private val externalScope: CoroutineScope = GlobalScope,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : OnFrameAvailableListener {

    private var vertexBuffer: FloatBuffer? = null
    private var texCoordBuffer: FloatBuffer? = null
    private var transformedTexCoordBuffer: FloatBuffer? = null
    private var program = 0
    private var positionAttribLocation = 0
    private var texCoordAttribLocation = 0
    private var mvpUniformLocation = 0

    /**
     * Stays -1 until createOnGlThread stores the texture name.
     */
    private var textureId = -1
    private val modelMatrix = FloatArray(16)

    private var videoRenderer: ExoPlayer? = null
    /**
     * Read by draw on the GL thread and set to null by release, which may run on another thread.
     */
    @Volatile
    private var videoTexture: SurfaceTexture? = null
    /**
     * Guarded by this object's monitor; set in onFrameAvailable and cleared in draw.
     */
    private var frameUpdated = false

    /**
     * Needs a current GL context. The SurfaceTexture feeds decoded video frames into the given
     * texture name.
     */
    fun createOnGlThread(textureId: Int) {
        this.textureId = textureId
        videoTexture = SurfaceTexture(this.textureId)
        videoTexture?.setOnFrameAvailableListener(this)
        val numVertices = 4
        // 12 floats × 4 bytes = 48 bytes, enough for the 4 × 3 coordinates that draw writes into
        // it on every call.
        val bbVertices = ByteBuffer.allocateDirect(quadVertices.size * Float.SIZE_BYTES)
        bbVertices.order(ByteOrder.nativeOrder())
        vertexBuffer = bbVertices.asFloatBuffer()
        vertexBuffer?.put(quadVertices)
        vertexBuffer?.position(0)

        val bbTexCoords =
            ByteBuffer.allocateDirect(
                numVertices * TEXCOORDS_PER_VERTEX * Float.SIZE_BYTES
            )
        bbTexCoords.order(ByteOrder.nativeOrder())
        texCoordBuffer = bbTexCoords.asFloatBuffer()
        texCoordBuffer?.put(texCoords)
        texCoordBuffer?.position(0)

        // Seeded with the untransformed coordinates, so draws before the first display geometry
        // change still use valid UVs.
        val bbTexCoordsTransformed =
            ByteBuffer.allocateDirect(
                numVertices * TEXCOORDS_PER_VERTEX * Float.SIZE_BYTES
            )
        bbTexCoordsTransformed.order(ByteOrder.nativeOrder())
        transformedTexCoordBuffer = bbTexCoordsTransformed.asFloatBuffer()
        transformedTexCoordBuffer?.put(texCoords)
        transformedTexCoordBuffer?.position(0)
        val vertexShader =
            loadGLShader(tag, GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE)
        val fragmentShader =
            loadGLShader(
                tag,
                GLES20.GL_FRAGMENT_SHADER,
                FRAGMENT_SHADER_CODE
            )

        program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, vertexShader)
        GLES20.glAttachShader(program, fragmentShader)
        GLES20.glLinkProgram(program)
        GLES20.glUseProgram(program)
        ShaderUtil.checkGLError(tag, "Program creation")
        // These names must match the attribute and uniform names in VERTEX_SHADER_CODE.
        positionAttribLocation = GLES20.glGetAttribLocation(program, "a_Position")
        texCoordAttribLocation = GLES20.glGetAttribLocation(program, "a_TexCoord")
        mvpUniformLocation = GLES20.glGetUniformLocation(program, "u_ModelViewProjection")
        ShaderUtil.checkGLError(tag, "Program parameters")
        // The model matrix is identity until update is called.
        Matrix.setIdentityM(modelMatrix, 0)
    }

    fun draw(
        frame: Frame,
        pose: Pose,
        quad: FloatArray,
        cameraView: FloatArray,
        cameraPerspective: FloatArray
    ) {
        // External OES textures are bound and configured on every draw, with clamped edges and
        // nearest filtering.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glTexParameteri(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
            GLES20.GL_TEXTURE_WRAP_S,
            GLES20.GL_CLAMP_TO_EDGE
        )
        GLES20.glTexParameteri(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
            GLES20.GL_TEXTURE_WRAP_T,
            GLES20.GL_CLAMP_TO_EDGE
        )
        GLES20.glTexParameteri(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
            GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_NEAREST
        )
        GLES20.glTexParameteri(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
            GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_NEAREST
        )

        // updateTexImage latches only when a new frame was signalled. It must run on the GL
        // thread, which is why the listener only sets a flag.
        synchronized(this) {
            if (frameUpdated) {
                videoTexture?.updateTexImage()
                frameUpdated = false
            }
        }

        pose.toMatrix(FloatArray(16), 0)

        val modelViewMatrix = FloatArray(16) // view x model
        val modelViewProjectionMatrix = FloatArray(16) // projection x view x model

        // Compute the Model-View-Projection matrix.
        Matrix.multiplyMM(modelViewMatrix, 0, cameraView, 0, modelMatrix, 0)
        // MVP = projection × view × model, so the quad's anchor-space vertices end up in clip
        // space.
        Matrix.multiplyMM(modelViewProjectionMatrix, 0, cameraPerspective, 0, modelViewMatrix, 0)
        ShaderUtil.checkGLError(tag, "Before draw")
        // Attach the object texture.
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glUseProgram(program)
        // Update the buffer associated with the screen quad's vertices.
        vertexBuffer?.put(quad)
        vertexBuffer?.position(0)
        GLES20.glVertexAttribPointer(
            positionAttribLocation,
            COORDS_PER_VERTEX,
            GLES20.GL_FLOAT,
            false,
            0,
            vertexBuffer
        )
        // When the geometry has not changed, the transformed coordinates from the last change, or
        // the initial copy, are reused.
        if (frame.hasDisplayGeometryChanged()) {
            // If display rotation changed (also includes view size change), we need to regenerate
            // the texture coordinates.
            frame.transformCoordinates2d(
                Coordinates2d.VIEW_NORMALIZED,
                texCoordBuffer,
                Coordinates2d.TEXTURE_NORMALIZED,
                transformedTexCoordBuffer
            )
        }
        GLES20.glVertexAttribPointer(
            texCoordAttribLocation,
            TEXCOORDS_PER_VERTEX,
            GLES20.GL_FLOAT,
            false,
            0,
            transformedTexCoordBuffer
        )
        GLES20.glEnableVertexAttribArray(positionAttribLocation)
        GLES20.glEnableVertexAttribArray(texCoordAttribLocation)
        GLES20.glUniformMatrix4fv(mvpUniformLocation, 1, false, modelViewProjectionMatrix, 0)
        // A strip of 4 vertices forms triangles (v0,v1,v2) and (v1,v2,v3). This needs the corner
        // order the caller supplies.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        // The attribute arrays are left disabled after the draw.
        GLES20.glDisableVertexAttribArray(positionAttribLocation)
        GLES20.glDisableVertexAttribArray(texCoordAttribLocation)
        ShaderUtil.checkGLError(tag, "Draw")
    }

    /**
     * May be called on any thread, so it only flags the frame for the next draw.
     */
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        synchronized(this) {
            frameUpdated = true
        }
    }

    /**
     * The texture is captured before launching the block. Because the null check runs inside the
     * block, a single-threaded mainDispatcher runs the blocks one after another: the video is
     * loaded once, and later calls only resume it.
     */
    fun play(
        context: Context,
        url: String?,
        type: String?
    ) {
        val texture = videoTexture
        externalScope.launch(mainDispatcher) {
            if (videoRenderer != null) {
                videoRenderer?.playWhenReady = true
            } else {
                videoRenderer = YLExoPlayer.loadVideo(context, texture, url, type)
            }
        }
    }

    /**
     * Nulls videoTexture right away so draw stops latching frames. The GL program is deleted
     * synchronously, so release must run on the GL thread.
     */
    fun release() {
        val texture = videoTexture
        videoTexture = null
        externalScope.launch(mainDispatcher) {
            videoRenderer?.playWhenReady = false
            videoRenderer?.release()
            videoRenderer = null
            texture?.release()
        }
        // The player and the SurfaceTexture are released together on mainDispatcher, after any
        // queued play block.
        if (program != 0) {
            val count = IntArray(1)
            val shaders = IntArray(2)
            // A maximum of 2 matches the two shaders attached in createOnGlThread.
            GLES20.glGetAttachedShaders(program, 2, count, 0, shaders, 0)
            for (i in 0 until count[0]) {
                GLES20.glDeleteShader(shaders[i])
            }
            GLES20.glDeleteProgram(program)
            // Resetting to 0 makes a second release skip the GL deletion.
            program = 0
        }
    }

    /**
     * Only pauses playback; the player is kept, so the next play resumes it instead of reloading.
     */
    fun stop() {
        externalScope.launch(mainDispatcher) {
            videoRenderer?.playWhenReady = false
        }
    }

    /**
     * The stored model matrix = the given matrix × a uniform scale; indices 0, 5 and 10 are the
     * diagonal of the column-major scale matrix. For example, scaleFactor 2 doubles the quad's
     * size in anchor space, and the default 1.0 copies the given matrix unchanged.
     */
    fun update(modelMatrix: FloatArray, scaleFactor: Float = 1.0f) {
        val scaleMatrix = FloatArray(16)
        Matrix.setIdentityM(scaleMatrix, 0)
        scaleMatrix[0] = scaleFactor
        scaleMatrix[5] = scaleFactor
        scaleMatrix[10] = scaleFactor
        Matrix.multiplyMM(this.modelMatrix, 0, modelMatrix, 0, scaleMatrix, 0)
    }

    companion object {
        private val tag = YLMovieClipRenderer::class.java.simpleName

        private const val COORDS_PER_VERTEX = 3
        private const val TEXCOORDS_PER_VERTEX = 2

        // Vertex coordinates in Normalized Device Coordinates, i.e. (-1, -1) is bottom-left
        // and (1, 1) is top-right.
        private val quadVertices =
            floatArrayOf(
                -1.0f,
                -1.0f,
                0.0f,
                -1.0f,
                1.0f,
                0.0f,
                1.0f,
                -1.0f,
                0.0f,
                1.0f,
                1.0f,
                0.0f
            )

        // UV texture coordinates.
        private val texCoords =
            floatArrayOf(
                0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f
            )

        /**
         * Passes a_Position through with w forced to 1.0 and forwards the UV unchanged to the
         * fragment shader.
         */
        private const val VERTEX_SHADER_CODE =
            "uniform mat4 u_ModelViewProjection;\n\nattribute vec4 a_Position;\nattribute vec2 a_TexCoord;\n\nvarying vec2 v_TexCoord;\n\nvoid main() {\n   gl_Position = u_ModelViewProjection * vec4(a_Position.xyz, 1.0);\n   v_TexCoord = a_TexCoord;\n}"

        // Chroma key shader: pixels close to the keying color become transparent.
        private const val FRAGMENT_SHADER_CODE =
            "#extension GL_OES_EGL_image_external : require\n\nprecision mediump float;\nvarying vec2 v_TexCoord;\nuniform samplerExternalOES sTexture;\n\nvoid main() {\n    //TODO make this a uniform variable -  but this is the color of the background. 17ad2b\n  vec3 keying_color = vec3(23.0/255.0, 173.0/255.0, 43.0/255.0);\n  float thresh = 0.4; // 0 - 1.732\n  float slope = 0.2;\n  vec3 input_color = texture2D(sTexture, v_TexCoord).rgb;\n  float d = abs(length(abs(keying_color.rgb - input_color.rgb)));\n  float edge0 = thresh * (1.0 - slope);\n  float alpha = smoothstep(edge0,thresh,d);\n  gl_FragColor = vec4(input_color, alpha);\n}"

        /** Compiles the given source code into an OpenGL ES shader.  */
        internal fun loadGLShader(tag: String, type: Int, code: String): Int {
            // Needs a current GL context, like everything else called from createOnGlThread.
            var shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, code)
            GLES20.glCompileShader(shader)

            // Get the compilation status.
            val compileStatus = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0)

            // If the compilation failed, delete the shader.
            if (compileStatus[0] == 0) {
                GLES20.glGetShaderInfoLog(shader)
                GLES20.glDeleteShader(shader)
                shader = 0
            }
            // A failed compile throws RuntimeException, which propagates out of createOnGlThread.
            if (shader == 0) {
                throw RuntimeException(
                    "Error creating shader."
                )
            }
            return shader
        }
    }
}
