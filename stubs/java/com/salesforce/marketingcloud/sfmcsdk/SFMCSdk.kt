// Stand-in for Salesforce Marketing Cloud's SFMCSdk (com.salesforce.marketingcloud.sfmcsdk): configured once, it answers requests and keeps the profile; it sends nothing.
package com.salesforce.marketingcloud.sfmcsdk

import android.content.Context
import com.salesforce.marketingcloud.messages.push.PushMessageManager

class SFMCSdk private constructor(config: SFMCSdkModuleConfig) {

    val identity = Identity()

    private val pushModule = config.pushModuleConfig?.let { PushModule() }

    /** Runs block with the push module, if the config had one. */
    fun mp(block: (PushModule) -> Unit) {
        pushModule?.let(block)
    }

    class PushModule internal constructor() {
        val pushMessageManager = PushMessageManager()
    }

    class Identity internal constructor() {
        var profileId: String? = null
            private set
        val profileAttributes = mutableMapOf<String, String>()

        fun setProfileId(id: String) {
            profileId = id
        }

        fun setProfileAttributes(attributes: Map<String, String>) {
            profileAttributes.putAll(attributes)
        }
    }

    /** status is SUCCESS (1) or FAILURE (-1). */
    data class InitializationStatus(val status: Int) {
        companion object {
            const val SUCCESS = 1
            const val FAILURE = -1
        }
    }

    companion object {
        private var sdk: SFMCSdk? = null
        private val pending = mutableListOf<(SFMCSdk) -> Unit>()

        /** The first call configures the SDK and serves the requests made before it; later calls fail. */
        @Synchronized
        fun configure(context: Context, config: SFMCSdkModuleConfig, onInitialized: (InitializationStatus) -> Unit) {
            if (sdk != null) {
                onInitialized(InitializationStatus(InitializationStatus.FAILURE))
                return
            }
            val ready = SFMCSdk(config)
            sdk = ready
            onInitialized(InitializationStatus(InitializationStatus.SUCCESS))
            pending.toList().also { pending.clear() }.forEach { it(ready) }
        }

        /** Runs block now if the SDK is configured, else once it is. */
        @Synchronized
        fun requestSdk(block: (SFMCSdk) -> Unit) {
            val ready = sdk
            if (ready != null) block(ready) else pending.add(block)
        }
    }
}
