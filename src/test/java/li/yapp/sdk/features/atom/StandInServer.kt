package li.yapp.sdk.features.atom

import java.io.File
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.model.api.YLService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Runs stubs/server on a free port for one test class; [service] talks to it. */
class StandInServer : AutoCloseable {
    private val process = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, "--port", "0")
        .redirectErrorStream(true).start()
    val base: String = "http://127.0.0.1:" + process.inputStream.bufferedReader().readLine().substringAfter("listening on ") + "/"
    val client = OkHttpClient.Builder().followRedirects(false).build()
    val service: YLService = Retrofit.Builder().baseUrl(base).client(client)
        .addConverterFactory(GsonConverterFactory.create(YLGsonUtil.gson())).build().create(YLService::class.java)

    override fun close() = process.destroy()
}
