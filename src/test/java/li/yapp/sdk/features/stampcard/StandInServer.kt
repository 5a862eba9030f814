package li.yapp.sdk.features.stampcard

import li.yapp.sdk.StandInServerProcess
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs stubs/server/server.py on a free port for the stamp card, web and video tests. */
class StandInServer : AutoCloseable {
    private val process = StandInServerProcess()
    val port: Int = process.port
    val base = "http://localhost:$port"

    /** What the server recorded (GET /_state). */
    fun state(): String = java.net.URL("$base/_state").readText()

    override fun close() {
        process.close()
    }

    companion object {
        /** Runs the main looper until [done] holds (network callbacks post to it), for up to 10 s. */
        fun idleUntil(done: () -> Boolean) {
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                Thread.sleep(50)
            }
            throw AssertionError("timed out")
        }
    }
}
