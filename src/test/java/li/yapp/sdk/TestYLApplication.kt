package li.yapp.sdk

import android.provider.Settings
import androidx.lifecycle.ViewModelProvider
import androidx.work.WorkManager
import li.yapp.sdk.application.YLApplication

/**
 * The app's Application in test mode (its isTest hook). Every test starts a new Application in one
 * process, so the process singletons that hold the Application are set up for each new one:
 * WorkManager can be initialized only by the first, and the view-model factory would keep the
 * first Application. Animations are off, as UI tests run them: the loading indicator repeats
 * forever, and a main looper that draws its frames would never be idle.
 */
class TestYLApplication : YLApplication() {
    override val isTest: Boolean
        get() = true

    override fun onCreate() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        Settings.Global.putFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        super.onCreate()
    }

    override fun setupWorkManager() {
        if (!WorkManager.isInitialized()) super.setupWorkManager()
    }
}
