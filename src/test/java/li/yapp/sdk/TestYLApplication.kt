package li.yapp.sdk

import androidx.work.WorkManager
import li.yapp.sdk.application.YLApplication

/**
 * The app's Application in test mode (its isTest hook): every test starts a new Application in
 * one process, and WorkManager, a process singleton, can be initialized only by the first.
 */
class TestYLApplication : YLApplication() {
    override val isTest: Boolean
        get() = true

    override fun setupWorkManager() {
        if (!WorkManager.isInitialized()) super.setupWorkManager()
    }
}
