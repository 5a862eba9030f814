// Stand-in for BlurView (eightbitlab.com.blurview): a FrameLayout that draws a blurred copy of what its root shows behind it.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BlurView extends FrameLayout {

    /** Drawn views are scaled down by this much before blurring, as a blur needs no detail. */
    private static final int SCALE = 8;

    @Nullable
    private ViewGroup root;
    @Nullable
    private BlurAlgorithm algorithm;
    private float radius = 16f;
    private boolean autoUpdate = true;
    @Nullable
    private Bitmap blurred;
    private boolean capturing;

    public BlurView(@NonNull Context context) {
        super(context);
    }

    public BlurView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Blurs what root draws beneath this view; set the algorithm on the returned view. */
    @NonNull
    public BlurView setupWith(@NonNull ViewGroup root) {
        this.root = root;
        blurred = null;
        setWillNotDraw(false);
        invalidate();
        return this;
    }

    @NonNull
    public BlurView setBlurAlgorithm(@NonNull BlurAlgorithm algorithm) {
        this.algorithm = algorithm;
        blurred = null;
        invalidate();
        return this;
    }

    @NonNull
    public BlurView setBlurRadius(float radius) {
        this.radius = radius;
        blurred = null;
        invalidate();
        return this;
    }

    /** With auto update the blur is made again at every draw, else once. */
    @NonNull
    public BlurView setBlurAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
        return this;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (capturing) {
            return;
        }
        if (root != null && algorithm != null && getWidth() > 0 && getHeight() > 0) {
            if (blurred == null || autoUpdate) {
                blurred = capture(root, algorithm);
            }
            canvas.drawBitmap(blurred, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        super.draw(canvas);
    }

    private Bitmap capture(ViewGroup root, BlurAlgorithm algorithm) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth() / SCALE), Math.max(1, getHeight() / SCALE),
                Bitmap.Config.ARGB_8888);
        int[] rootAt = new int[2];
        int[] selfAt = new int[2];
        root.getLocationInWindow(rootAt);
        getLocationInWindow(selfAt);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / SCALE, 1f / SCALE);
        canvas.translate(rootAt[0] - selfAt[0], rootAt[1] - selfAt[1]);
        capturing = true;
        try {
            root.draw(canvas);
        } finally {
            capturing = false;
        }
        return algorithm.blur(bitmap, radius / SCALE);
    }
}
