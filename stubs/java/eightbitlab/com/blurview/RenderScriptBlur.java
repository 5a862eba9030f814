// Stand-in for BlurView's RenderScriptBlur (eightbitlab.com.blurview): a plain two-pass box blur on the CPU, no RenderScript.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class RenderScriptBlur implements BlurAlgorithm {

    /**
     * The context is ignored here, where the real class builds a RenderScript from it.
     */
    public RenderScriptBlur(@NonNull Context context) {
    }

    @NonNull
    @Override
    public Bitmap blur(@NonNull Bitmap bitmap, float radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int r = Math.max(1, Math.round(radius));
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] pass = new int[pixels.length];
        // This stub runs a CPU box blur, across then down, where the real class uses
        // RenderScript's Gaussian blur.
        boxBlur(pixels, pass, width, height, r, 1, width);
        boxBlur(pass, pixels, height, width, r, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Averages each pixel with its r neighbours on each side along one axis (step), line by line. */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, count = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    green += (c >> 8) & 0xff;
                    blue += c & 0xff;
                    count++;
                }
                out[base + i * step] = (a / count) << 24 | (red / count) << 16 | (green / count) << 8 | (blue / count);
            }
        }
    }
}
