package li.yapp.sdk;

import java.util.LinkedList;
import java.util.Queue;
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget;
import li.yapp.sdk.core.presentation.view.YLMainActivity;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import li.yapp.sdk.config.YLRouter;
import li.yapp.sdk.core.data.ApplicationDesignSettingsRepository;
import li.yapp.sdk.core.util.YLAPIUtil;
import li.yapp.sdk.core.util.YLNetworkUtil;
import li.yapp.sdk.di.OkHttpClientModule;
import li.yapp.sdk.model.YLAdIDManager;
import li.yapp.sdk.model.gson.YLCategory;
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON;
import li.yapp.sdk.rx.request.RequestCacheObservable;

/**
 * The application's shared state and helpers: the tab bar the app is built from, the design
 * settings its appearance categories carry, the activity in front and display metrics. The
 * Application the manifest names extends it.
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /** Work that needs the started main screen. */
    public interface MainActivityRunnable {
        void run(@NonNull YLMainActivity activity);
    }

    public interface OnRetrieveTabbarJSONListener {
        void onRetrieve(@NonNull YLTabbarJSON tabbarJSON);
    }

    private static final String COMMON_ICON_PATH = "https://icons.example/static/2x/icon/";
    // デザイン設定を示すディープリンクのフラグメントの接頭辞
    private static final String ID_APPEARANCE = "!/appearance?";

    private static BaseApplication instance;
    private static float density = 0f;

    private final HashMap<String, String> designSettings = new HashMap<>();
    private YLTabbarJSON cachedTabbarJson;
    private boolean tabbarWarning;
    /** Which screen's network warning is showing; others wait until it is gone. */
    private SnackbarWarningTarget warningTarget = SnackbarWarningTarget.NONE;
    private SoftReference<YLMainActivity> mainActivityRef = new SoftReference<>(null);
    private final Queue<MainActivityRunnable> pendingMainActivityRunnables = new LinkedList<>();
    private SoftReference<Activity> currentActivityRef = new SoftReference<>(null);
    private RequestCacheObservable requestCacheObservable;
    private ApplicationDesignSettingsRepository applicationDesignSettingsRepository;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        instance = null;
    }

    @Nullable
    public static BaseApplication getApplication() {
        return instance;
    }

    /** プレビューモード(ビルドにアクティベーションコードがない)かどうか */
    public static boolean isPreview(@NonNull Context context) {
        return context.getString(R.string.activation_code).isEmpty();
    }

    public static boolean isDebuggable(@NonNull Application application) {
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** A full URL for an icon path; paths without http(s) get the common icon base. */
    @NonNull
    public static String getIconPath(@NonNull String iconPath) {
        return iconPath.startsWith("http:") || iconPath.startsWith("https:") ? iconPath : COMMON_ICON_PATH + iconPath;
    }

    /** ディスプレイのdensity (0 while no WindowManager answers) */
    public static float getDensity(@NonNull Context context) {
        if (density <= 0f) {
            WindowManager windowManager = ContextCompat.getSystemService(context, WindowManager.class);
            if (windowManager != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                density = displayMetrics.density;
            }
        }
        return density;
    }

    /** ディスプレイの幅 (-1 without a context or WindowManager) */
    public static int getDisplayWidth(@Nullable Context context) {
        if (context == null) return -1;
        WindowManager windowManager = ContextCompat.getSystemService(context, WindowManager.class);
        if (windowManager == null) return -1;
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size.x;
    }

    public RequestCacheObservable getRequestCacheObservable() {
        if (requestCacheObservable == null) {
            requestCacheObservable = new RequestCacheObservable(new OkHttpClientModule().provideOkHttpClient(this, new YLAdIDManager()));
        }
        return requestCacheObservable;
    }

    public void setRequestCacheObservable(RequestCacheObservable requestCacheObservable) {
        this.requestCacheObservable = requestCacheObservable;
    }

    public ApplicationDesignSettingsRepository getApplicationDesignSettingsRepository() {
        if (applicationDesignSettingsRepository == null) {
            applicationDesignSettingsRepository = new ApplicationDesignSettingsRepository();
        }
        return applicationDesignSettingsRepository;
    }

    public void setApplicationDesignSettingsRepository(ApplicationDesignSettingsRepository repository) {
        this.applicationDesignSettingsRepository = repository;
    }

    @Nullable
    public YLTabbarJSON getTabbarJson() {
        return cachedTabbarJson;
    }

    /**
     * Keeps the tab bar and copies its appearance categories ("…#!/appearance?<key>" = term) into
     * the design settings; a later category with the same key wins. Null forgets the tab bar.
     */
    public void setTabbarJson(@Nullable YLTabbarJSON tabbarJSON) {
        cachedTabbarJson = tabbarJSON;
        designSettings.clear();
        if (tabbarJSON == null) return;
        for (YLCategory category : tabbarJSON.feed.category) {
            String id = Uri.parse(category.getScheme()).getFragment();
            if (id != null && id.startsWith(ID_APPEARANCE)) {
                designSettings.put(id.substring(ID_APPEARANCE.length()), category.getTerm());
            }
        }
        getApplicationDesignSettingsRepository().setApplicationDesignSettings(new HashMap<>(designSettings));
    }

    /** The tab bar: the one kept, else fetched from api/tabbar (the listener runs on the main thread). */
    public void getAndSetupTabbarJSON(@NonNull OnRetrieveTabbarJSONListener listener) {
        YLTabbarJSON json = cachedTabbarJson;
        if (json != null) {
            YLRouter.INSTANCE.setDeepLinkAllowUrlList(json.feed.getSetting().getDeepLinkAllowList());
            listener.onRetrieve(json);
            return;
        }
        // Offline only raises the warning; the request may still be answered from the cache.
        if (!YLNetworkUtil.INSTANCE.isOnline(this)) {
            tabbarWarning = true;
        }
        String url = YLAPIUtil.getAbsoluteUrl(this, "api/tabbar");
        RequestCacheObservable observable = getRequestCacheObservable();
        Observable.just(url)
            .subscribeOn(Schedulers.io())
            .flatMap(observable::request)
            .map(body -> new Gson().fromJson(body, YLTabbarJSON.class))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(tabbarJSON -> {
                setTabbarJson(tabbarJSON);
                YLRouter.INSTANCE.setDeepLinkAllowUrlList(tabbarJSON.feed.getSetting().getDeepLinkAllowList());
                listener.onRetrieve(tabbarJSON);
            }, Throwable::printStackTrace);
    }

    /** アプリケーションごとのデザイン設定情報 */
    @NonNull
    public Map<String, String> getConfig() {
        return designSettings;
    }

    @Nullable
    public String getConfig(@NonNull String key) {
        return designSettings.get(key);
    }

    /** The design colour under [colorKey]; transparent when absent or unreadable. */
    public int getColor(@NonNull String colorKey) {
        String value = designSettings.get(colorKey);
        if (value == null) return Color.TRANSPARENT;
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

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
    public void runOnMainActivity(@NonNull MainActivityRunnable runnable) {
        YLMainActivity activity = mainActivityRef.get();
        if (activity != null) {
            runnable.run(activity);
        } else {
            pendingMainActivityRunnables.add(runnable);
        }
    }

    @Nullable
    public Activity currentActivity() {
        return currentActivityRef.get();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (activity instanceof androidx.activity.ComponentActivity) {
            YLRouter.INSTANCE.registerActivityResultLaunchers((androidx.activity.ComponentActivity) activity);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (activity instanceof YLMainActivity) {
            mainActivityRef = new SoftReference<>((YLMainActivity) activity);
            MainActivityRunnable runnable;
            while ((runnable = pendingMainActivityRunnables.poll()) != null) {
                runnable.run((YLMainActivity) activity);
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivityRef = new SoftReference<>(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (activity instanceof YLMainActivity) {
            mainActivityRef = new SoftReference<>(null);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (currentActivityRef.get() == activity) {
            currentActivityRef = new SoftReference<>(null);
        }
    }
}
