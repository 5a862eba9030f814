package li.yapp.sdk

import java.io.File

/** Starts stubs/server/server.py on a free port; the port is what its first line names. */
class StandInServerProcess : AutoCloseable {
    private val process = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, "--port", "0")
        .redirectErrorStream(true).start()
    val port: Int = process.inputStream.bufferedReader().readLine().substringAfterLast(' ').trim().toInt()

    override fun close() = process.destroy()
}
