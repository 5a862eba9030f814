package li.yapp.sdk.features.valvilia.data

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** Fetches the store's documents from the server. */
class YLValviLiaRemoteDataSource(private val client: OkHttpClient = OkHttpClient()) {

    /** The body of [url]; an answer other than 2xx fails. */
    suspend fun get(url: String): String = withContext(Dispatchers.IO) {
        client.newCall(Request.Builder().url(url).build()).execute().use {
            if (!it.isSuccessful) throw IOException("HTTP ${it.code} for $url")
            it.body?.string().orEmpty()
        }
    }
}
