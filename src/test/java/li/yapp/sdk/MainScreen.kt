package li.yapp.sdk

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.io.File
import java.time.Duration
import li.yapp.sdk.core.presentation.view.YLMainActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The stand-in server at the app's own port (api_port, as BootTest runs it) and the main screen
 * the splash opens on it. [openTab] touches the tab bar where a finger would.
 */
class MainScreen : AutoCloseable {
    private val server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, "--port", "18080")
        .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }
    lateinit var activity: YLMainActivity

    override fun close() = server.destroy()

    /** Sends [method] [path] to the server and answers its body. */
    fun call(method: String, path: String): String {
        val body = if (method == "GET") null else "".toRequestBody("text/plain".toMediaType())
        val request = Request.Builder().url("http://localhost:18080$path").method(method, body).build()
        return OkHttpClient().newCall(request).execute().use { it.body!!.string() }
    }

    fun start(): MainScreen {
        activity = Robolectric.buildActivity(YLMainActivity::class.java).setup().get()
        idleUntil<View> { activity.findViewById<View>(R.id.tabbar)?.takeIf { it.width > 0 } }
        return this
    }

    /** Runs the main looper, its clock 100 ms a step, until [found] gives a value (10 s at most). */
    fun <T : Any> idleUntil(found: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            runCatching(found).getOrNull()?.let { return it }
            Thread.sleep(100)
        }
        return found() ?: throw AssertionError("not shown in 10 s")
    }

    /** Taps tab [index] of the [count] equal tabs. */
    fun openTab(index: Int, count: Int) {
        val bar = activity.findViewById<View>(R.id.tabbar)
        val x = bar.width * (index + 0.5f) / count
        val y = bar.height / 2f
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            bar.dispatchTouchEvent(MotionEvent.obtain(time, time, it, x, y, 0))
        }
    }

    /** The innermost shown fragment of type [T], looked for through every nested fragment manager. */
    inline fun <reified T : Fragment> shown(): T? = find(activity.supportFragmentManager, T::class.java)

    fun <T : Fragment> find(manager: FragmentManager, type: Class<T>): T? = manager.fragments.asReversed()
        .firstNotNullOfOrNull { find(it.childFragmentManager, type) ?: it.takeIf { f -> type.isInstance(f) && f.isVisible }?.let(type::cast) }
}
