package li.yapp.sdk

import androidx.lifecycle.ViewModelProvider
import androidx.work.WorkManager
import li.yapp.sdk.application.YLApplication

/**
 * The app's Application in test mode (its isTest hook). Every test starts a new Application in one
 * process, so the process singletons that hold the Application are set up for each new one:
 * WorkManager can be initialized only by the first, and the view-model factory would keep the
 * first Application.
 */
class TestYLApplication : YLApplication() {
    override val isTest: Boolean
        get() = true

    override fun onCreate() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }

    override fun setupWorkManager() {
        if (!WorkManager.isInitialized()) super.setupWorkManager()
    }
}
