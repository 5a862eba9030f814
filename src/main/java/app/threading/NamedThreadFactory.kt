package app.threading

import java.util.concurrent.ThreadFactory

/**
 * A [ThreadFactory] implementation that lets you specify the name of the threads and
 * whether they are daemons.
 */
class NamedThreadFactory(val name: String, val daemon: Boolean) : ThreadFactory {
    /**
     * Every thread from one factory gets the same name, since no counter is appended.
     */
    override fun newThread(runnable: Runnable): Thread {
        val result = Thread(runnable, name)
        // The daemon flag has to be set before the thread starts, because setting it on a started
        // thread throws IllegalThreadStateException.
        result.isDaemon = daemon
        return result
    }
}
