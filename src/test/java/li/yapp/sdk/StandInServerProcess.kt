package li.yapp.sdk

import java.io.File

/**
 * Starts stubs/server/server.py on [port] (0: a free one) with [options], waiting while another
 * test's server still holds the port; [port] is what its first line names.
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

    override fun close() {
        process.destroy()
        process.waitFor()
    }
}
