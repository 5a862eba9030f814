package li.yapp.sdk.features.atom

import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.model.api.YLService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Runs stubs/server on a free port for one test class; [service] talks to it. */
class StandInServer : AutoCloseable {
    private val process = StandInServerProcess()
    val base: String = "http://127.0.0.1:${process.port}/"
    val client = OkHttpClient.Builder().followRedirects(false).build()
    val service: YLService = Retrofit.Builder().baseUrl(base).client(client)
        .addConverterFactory(GsonConverterFactory.create(YLGsonUtil.gson())).build().create(YLService::class.java)

    override fun close() = process.close()
}
