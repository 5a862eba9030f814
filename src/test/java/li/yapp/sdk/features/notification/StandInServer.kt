package li.yapp.sdk.features.notification

import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.model.api.YLService
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Runs stubs/server on a free port; [service] talks to it. */
class StandInServer : AutoCloseable {
    private val process = StandInServerProcess()
    val base: String = "http://127.0.0.1:${process.port}/"
    val service: YLService = Retrofit.Builder().baseUrl(base)
        .addConverterFactory(GsonConverterFactory.create(YLGsonUtil.gson()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(YLService::class.java)

    override fun close() = process.close()
}
