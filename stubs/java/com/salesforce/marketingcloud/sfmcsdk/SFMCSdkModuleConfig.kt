// Stand-in for Salesforce Marketing Cloud's SFMCSdkModuleConfig (com.salesforce.marketingcloud.sfmcsdk): which SDK modules to start.
package com.salesforce.marketingcloud.sfmcsdk

import com.salesforce.marketingcloud.MarketingCloudConfig

class SFMCSdkModuleConfig private constructor(val pushModuleConfig: MarketingCloudConfig?) {

    class Builder {
        private var pushModuleConfig: MarketingCloudConfig? = null

        fun setPushModuleConfig(config: MarketingCloudConfig) = apply { pushModuleConfig = config }

        fun build() = SFMCSdkModuleConfig(pushModuleConfig)
    }
}
