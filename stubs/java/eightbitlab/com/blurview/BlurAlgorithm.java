// Stand-in for BlurView's BlurAlgorithm (eightbitlab.com.blurview): blurs a bitmap in place.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public interface BlurAlgorithm {
    @NonNull
    Bitmap blur(@NonNull Bitmap bitmap, float radius);
}
