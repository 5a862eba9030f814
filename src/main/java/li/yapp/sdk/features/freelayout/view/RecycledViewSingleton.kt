package li.yapp.sdk.features.freelayout.view

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/** One pool of free-layout cell views per screen (context), shared by its lists and carousels. */
object RecycledViewSingleton {
    private val pools = WeakHashMap<Context, WeakReference<RecyclerView.RecycledViewPool>>()

    fun getSharedRecyclerViewPool(context: Context): RecyclerView.RecycledViewPool =
        pools[context]?.get() ?: RecyclerView.RecycledViewPool().also {
            pools[context] = WeakReference(it)
        }
}
