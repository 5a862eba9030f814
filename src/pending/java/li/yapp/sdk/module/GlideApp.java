/*
 * Static entry points that wrap Glide for this app. They install or replace the global Glide
 * setup, return Glide and its photo cache folder, and start requests for a context, activity,
 * fragment or view. They can also turn on hardware bitmaps. Both init forms tear down any existing
 * setup while holding the Glide class lock before installing a new one, so two inits cannot
 * interleave. Each with method casts Glide's result to GlideRequests, and that cast succeeds only
 * when the returned request manager is of that type.
 */
package li.yapp.sdk.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.GeneratedAppGlideModule;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;
import com.bumptech.glide.util.Util;

import java.io.File;
import java.util.Objects;

/**
 * Mainly use this class to get a GlideRequests object to launch a new load.
 *
 * @see Glide
 * @see GlideRequests
 */
public final class GlideApp {

    @Deprecated
    @SuppressLint("VisibleForTests")
    public static void init(Glide glide) {
        synchronized (Glide.class) {
            // Tear down any previously set instance before replacing it
            if (Glide.n != null) {
                Glide.tearDown();
            }
            Glide.n = glide;
        }
    }

    @SuppressLint("VisibleForTests")
    public static void init(Context context, GlideBuilder builder) {
        // The generated module is obtained before the lock is taken. The teardown and the new
        // build then happen together under the lock.
        GeneratedAppGlideModule module = Glide.b(context);
        synchronized (Glide.class) {
            if (Glide.n != null) {
                Glide.tearDown();
            }
            Glide.f(context, builder, module);
        }
    }

    /**
     * @see Glide#tearDown()
     */
    @SuppressLint("VisibleForTests")
    public static void tearDown() {
        Glide.tearDown();
    }

    /**
     * @see Glide#get(Context)
     */
    public static Glide get(Context context) {
        return Glide.get(context);
    }

    public static File getPhotoCacheDir(Context context) {
        // This overload uses a fixed folder name; the overload below lets callers choose another
        // one.
        return Glide.getPhotoCacheDir(context, "image_manager_disk_cache");
    }

    /**
     * @see Glide#getPhotoCacheDir(Context, String)
     */
    public static File getPhotoCacheDir(Context context, String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    /**
     * @see Glide#with(Context)
     */
    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    /**
     * @see Glide#with(Activity)
     */
    public static GlideRequests with(Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests with(FragmentActivity activity) {
        // A null activity fails at once with this message, before Glide is touched.
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        return (GlideRequests) Glide.get(activity).j.i(activity);
    }

    public static GlideRequests with(Fragment fragment) {
        // Glide is resolved from the fragment's context, which is null while the fragment is not
        // attached.
        return (GlideRequests) Glide.e(fragment.getContext()).h(fragment);
    }

    @Deprecated
    public static GlideRequests with(android.app.Fragment fragment) {
        // This deprecated overload takes the platform fragment and resolves Glide from its
        // activity instead of its context.
        return (GlideRequests) Glide.e(fragment.getActivity()).f(fragment);
    }

    /**
     * @see Glide#with(View)
     */
    public static GlideRequests with(View view) {
        return (GlideRequests) Glide.with(view);
    }

    @SuppressLint("VisibleForTests")
    public static void enableHardwareBitmaps() {
        HardwareConfigState state = HardwareConfigState.a();
        // A missing state throws here, before the flag below is changed.
        Objects.requireNonNull(state);
        Util.a();
        state.f.set(true);
    }
}
