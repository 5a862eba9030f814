package li.yapp.sdk.features.coupon

import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.model.api.YLService
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Runs stubs/server/server.py on a free port for one test; [service] talks to it. */
class StandInServer : AutoCloseable {
    private val process = StandInServerProcess()
    val base = "http://localhost:${process.port}"
    val service: YLService = Retrofit.Builder().baseUrl("$base/")
        .addConverterFactory(object : Converter.Factory() {
            override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit) =
                if (type == String::class.java) Converter<ResponseBody, String> { it.string() } else null
        })
        .addConverterFactory(GsonConverterFactory.create(YLGsonUtil.gson()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(YLService::class.java)

    override fun close() = process.close()
}
