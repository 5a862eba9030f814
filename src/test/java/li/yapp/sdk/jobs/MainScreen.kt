package li.yapp.sdk.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.R
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.core.presentation.view.YLMainActivity
import li.yapp.sdk.core.presentation.view.YLMoreFragment
import li.yapp.sdk.core.presentation.view.YLTabBar
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** [this] view and every view inside it, each before its children. */
fun View.descendants(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).descendants() } } ?: emptyList())

/** The stand-in server on the app's port (18080) and the main screen booted on its tab bar. */
class MainScreen(var intent: Intent? = null, vararg serverOptions: String) : AutoCloseable {
    val server = StandInServerProcess(18080, *serverOptions)

    val activity: YLMainActivity by lazy {
        Robolectric.buildActivity(YLMainActivity::class.java, intent).setup().get().also { activity ->
            waitFor { activity.supportFragmentManager.findFragmentById(R.id.content) != null }
        }
    }
    private val tabBar: YLTabBar get() = YLMainActivity::class.java.getDeclaredField("tabBar")
        .apply { isAccessible = true }.get(activity) as YLTabBar

    fun content(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.content)

    /** Taps tab [index] of the tab bar. */
    fun selectTab(index: Int, more: Boolean = false) {
        tabBar.selectTab(index, more)
        idle()
    }

    /** Taps More (the last tab) and then the More list's row titled [title]; the screen it shows. */
    fun openMore(title: String, lastTab: Int = 4): Fragment {
        selectTab(lastTab, true)
        val more = content() as YLMoreFragment
        waitFor { more.adapter?.items?.isNotEmpty() == true }
        val position = more.adapter!!.items.indexOfFirst { it.title == title }
        val list = more.requireView() as RecyclerView
        list.scrollToPosition(position)
        layOut(list)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
        return shown<Fragment>()!!
    }

    /** The innermost shown fragment of type [T], looked for through every nested fragment manager. */
    inline fun <reified T : Fragment> shown(): T? = find(activity.supportFragmentManager, T::class.java)

    fun <T : Fragment> find(manager: FragmentManager, type: Class<T>): T? = manager.fragments.asReversed()
        .firstNotNullOfOrNull { find(it.childFragmentManager, type) ?: it.takeIf { f -> type.isInstance(f) && f.isVisible }?.let(type::cast) }

    /** The screen the app started last, built as the system starts it. */
    @Suppress("UNCHECKED_CAST")
    fun startedScreen(): Activity = shadowOf(activity).nextStartedActivity.let { started ->
        Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup().get()
    }

    /** Sends [method] [path] to the server and answers its body. */
    fun call(method: String, path: String): String {
        val body = if (method == "GET") null else "".toRequestBody("text/plain".toMediaType())
        val request = Request.Builder().url(server.base + path).method(method, body).build()
        return server.client.newCall(request).execute().use { it.body!!.string() }
    }

    /** The first view of [type] in the screen. */
    fun <T : View> find(type: Class<T>, view: View = activity.window.decorView): T? = type.cast(view.descendants().firstOrNull(type::isInstance))

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A finger's tap on the middle of [view], through the window as the system delivers it. */
    fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        touch(view.rootView, at[0] + view.width / 2f, at[1] + view.height / 2f)
    }

    /** A finger's tap on the middle of the composable in [view] that shows [text]. */
    fun tapText(text: String, view: View) {
        val node = semantics(view).first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        touch(view.rootView, node.boundsInWindow.center.x, node.boundsInWindow.center.y)
    }

    private fun semantics(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> generateSequence(listOf(view.semanticsOwner.unmergedRootSemanticsNode)) { it.flatMap(SemanticsNode::children).ifEmpty { null } }.flatten().toList()
        is ViewGroup -> (0 until view.childCount).flatMap { semantics(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun touch(root: View, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        }
        idle()
    }

    fun waitFor(seconds: Int = 20, condition: () -> Boolean) = waitUntil(seconds, condition)

    /** Waits until [view] shows [text] somewhere in its tree. */
    fun waitForText(text: String, view: () -> View? = { activity.window.decorView }) = try {
        waitFor { texts(view()).any { it.contains(text) } }
    } catch (e: IllegalStateException) {
        throw AssertionError("\"$text\" not in ${texts(view())}", e)
    }

    override fun close() = server.close()

    companion object {
        /** Runs the main looper until [condition] holds. */
        fun waitUntil(seconds: Int = 20, condition: () -> Boolean) {
            val deadline = System.currentTimeMillis() + seconds * 1000
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (runCatching(condition).getOrDefault(false)) return
                check(System.currentTimeMillis() < deadline) { "timed out" }
                Thread.sleep(50)
            }
        }

        /** Lays [view] out on a 1080×1920 screen, so that a list binds the rows it shows. */
        fun layOut(view: View) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1080, 1920)
        }

        fun texts(view: View?): List<String> = when (view) {
            is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
            is TextView -> listOf(view.text.toString())
            is AdapterView<*> -> view.adapter?.let { adapter -> (0 until adapter.count).flatMap { texts(adapter.getView(it, null, view)) } }.orEmpty()
            is RecyclerView -> view.adapter?.let { adapter ->
                (0 until adapter.itemCount).flatMap { view.findViewHolderForAdapterPosition(it)?.let { row -> texts(row.itemView) } ?: rows(view, adapter, it) }
            }.orEmpty()
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** A row the list has not laid out, as its adapter binds it. */
        private fun <H : RecyclerView.ViewHolder> rows(list: RecyclerView, adapter: RecyclerView.Adapter<H>, position: Int) =
            texts(adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView)

        private fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.children.flatMap { texts(it) }
    }
}
