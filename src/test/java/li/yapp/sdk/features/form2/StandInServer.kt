package li.yapp.sdk.features.form2

import li.yapp.sdk.StandInServerProcess
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URL
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.model.api.YLService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Runs stubs/server/server.py on a free port; [service] talks to it. */
class StandInServer : AutoCloseable {
    private val process = StandInServerProcess()
    private val base = "http://127.0.0.1:${process.port}/"
    val service: YLService = Retrofit.Builder().baseUrl(base)
        .addConverterFactory(GsonConverterFactory.create(YLGsonUtil.gson())).build().create(YLService::class.java)

    /** What the app has sent so far. */
    fun state(): JsonObject = JsonParser.parseString(URL(base + "_state").readText()).asJsonObject

    override fun close() = process.close()
}
