package li.yapp.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import li.yapp.sdk.application.YLApplication;
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget;
import li.yapp.sdk.core.presentation.view.YLMainActivity;
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON;

/**
 * What the screens reach of the Application: the tab bar the app is built from, its design
 * settings, the activity in front and display metrics. YLApplication (the Application the manifest
 * names) implements it.
 */
public abstract class BaseApplication extends Application {

    /** Work that needs the started main screen. */
    public interface MainActivityRunnable {
        void run(@NonNull YLMainActivity activity);
    }

    public interface OnRetrieveTabbarJSONListener {
        void onRetrieve(@NonNull YLTabbarJSON tabbarJSON);
    }

    private boolean tabbarWarning;
    /** Which screen's network warning is showing; others wait until it is gone. */
    private SnackbarWarningTarget warningTarget = SnackbarWarningTarget.NONE;

    // The statics below are the application's companion ones, for callers that know only this type.

    @Nullable
    public static BaseApplication getApplication() {
        return YLApplication.Companion.getApplication();
    }

    /** プレビューモード(ビルドにアクティベーションコードがない)かどうか */
    public static boolean isPreview(@NonNull Context context) {
        return YLApplication.Companion.isPreview(context);
    }

    public static boolean isDebuggable(@NonNull Application application) {
        return YLApplication.Companion.isDebuggable(application);
    }

    @NonNull
    public static String getIconPath(@NonNull String iconPath) {
        return YLApplication.Companion.getIconPath(iconPath);
    }

    public static float getDensity(@NonNull Context context) {
        return YLApplication.Companion.getDensity(context);
    }

    public static int getDisplayWidth(@Nullable Context context) {
        return YLApplication.Companion.getDisplayWidth(context);
    }

    @Nullable
    public abstract YLTabbarJSON getTabbarJson();

    /** Keeps the tab bar and its design settings; null forgets the tab bar. */
    public abstract void setTabbarJson(@Nullable YLTabbarJSON tabbarJSON);

    /** The tab bar: the one kept, else fetched from api/tabbar (the listener runs on the main thread). */
    public abstract void getAndSetupTabbarJSON(@NonNull OnRetrieveTabbarJSONListener listener);

    @Nullable
    public abstract String getConfig(@NonNull String key);

    /** The design colour under [colorKey]. */
    public abstract int getColor(@NonNull String colorKey);

    /** Set when the tab bar had to be read without a network, so a screen can warn once. */
    public boolean isTabbarWarning() {
        return tabbarWarning;
    }

    public void setTabbarWarning(boolean tabbarWarning) {
        this.tabbarWarning = tabbarWarning;
    }

    @NonNull
    public SnackbarWarningTarget getWarningTarget() {
        return warningTarget;
    }

    public void setWarningTarget(@NonNull SnackbarWarningTarget warningTarget) {
        this.warningTarget = warningTarget;
    }

    /** Runs at once on the started main screen, or queued (in order) until one starts. */
    public abstract void runOnMainActivity(@NonNull MainActivityRunnable runnable);

    @Nullable
    public abstract Activity currentActivity();
}
