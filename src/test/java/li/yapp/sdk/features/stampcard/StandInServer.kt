package li.yapp.sdk.features.stampcard

import android.os.Looper
import java.io.File
import org.robolectric.Shadows.shadowOf

/** Runs stubs/server/server.py on a free port for the stamp card, web and video tests. */
class StandInServer : AutoCloseable {
    private val process = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, "--port", "0")
        .redirectErrorStream(true).start()
    val port: Int = process.inputStream.bufferedReader().readLine().substringAfterLast(' ').toInt()
    val base = "http://localhost:$port"

    /** What the server recorded (GET /_state). */
    fun state(): String = java.net.URL("$base/_state").readText()

    override fun close() {
        process.destroy()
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
