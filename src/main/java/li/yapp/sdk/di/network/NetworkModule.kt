package li.yapp.sdk.di.network

import android.app.Application
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.api.YLRetrofitModule

/** The component's way to the API service: the one YLRetrofitModule builds. */
class NetworkModule {
    fun service(application: Application): YLService = YLRetrofitModule.provideYLService(application)
}
