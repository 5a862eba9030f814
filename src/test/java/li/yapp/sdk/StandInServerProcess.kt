package li.yapp.sdk

import java.io.File
import java.lang.reflect.Type
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.model.api.YLService
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Starts stubs/server/server.py on [port] (0: a free one) with [options], waiting while another
 * test's server still holds the port; [port] is what its first line names. [base] is its URL
 * (no trailing slash), [client] an OkHttp client that does not follow redirects, [service] the
 * app's API over it (String bodies as they are, the rest through Gson) and [state] what the
 * server recorded.
 */
class StandInServerProcess(port: Int = 0, vararg options: String) : AutoCloseable {
    private val command = listOf("python3", File("stubs/server/server.py").absolutePath, "--port", "$port") + options
    private lateinit var process: Process
    val port: Int = (1..60).firstNotNullOfOrNull {
        process = ProcessBuilder(command).redirectErrorStream(true).start()
        val line = process.inputStream.bufferedReader().readLine().orEmpty()
        line.takeIf { it.startsWith("listening") }?.substringAfterLast(' ')?.trim()?.toInt()
            ?: null.also { process.destroy(); Thread.sleep(1000) }
    } ?: error("port $port stays taken")
    val base = "http://localhost:${this.port}"
    val client: OkHttpClient by lazy { OkHttpClient.Builder().followRedirects(false).build() }
    val service: YLService by lazy {
        Retrofit.Builder().baseUrl("$base/").client(client)
            .addConverterFactory(object : Converter.Factory() {
                override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit) =
                    if (type == String::class.java) Converter<ResponseBody, String> { it.string() } else null
            })
            .addConverterFactory(GsonConverterFactory.create(YLGsonUtil.gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(YLService::class.java)
    }

    /** Signs [user] in to the point service, as its sign-in page's form does; the answer's HTTP status. */
    fun signIn(user: String): Int =
        client.newCall(Request.Builder().url("$base/api/content/login").post(FormBody.Builder().add("user", user).build()).build()).execute().use { it.code }

    /** What the server recorded (GET /_state). */
    fun state(): String = java.net.URL("$base/_state").readText()

    override fun close() {
        process.destroy()
        process.waitFor()
    }
}
