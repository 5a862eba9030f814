// Stand-in for the ARCore sample helper ShaderUtil (com.google.ar.core.common.rendering): checks the GL error flag after a GL step.
package com.google.ar.core.common.rendering;

import android.opengl.GLES20;
import android.util.Log;

import androidx.annotation.NonNull;

public final class ShaderUtil {

    private ShaderUtil() {
    }

    /** Logs every pending GL error and throws if there was any, naming the step in label. */
    public static void checkGLError(@NonNull String tag, @NonNull String label) {
        int lastError = GLES20.GL_NO_ERROR;
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(tag, label + ": glError " + error);
            lastError = error;
        }
        if (lastError != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(label + ": glError " + lastError);
        }
    }
}
