package li.yapp.sdk.support

/**
 * Keeps the last server answer for crash reports. No crash-report SDK is built in, so it stays in
 * memory, where a crash handler or debugger can read it.
 */
object YLCrashlytics {
    @Volatile
    var latestConnection: Pair<String, String>? = null
        private set

    @JvmStatic
    fun setLatestConnection(url: String, json: String) {
        latestConnection = url to json
    }
}
