/*
 * Orders objects of a type chosen by kind. Layout nodes go by Z, then by v. Pairs go by the
 * difference e minus d. Cache spans go by i, with compareTo breaking ties.
 */
package app.sorting

import androidx.compose.ui.node.LayoutNode
import androidx.media3.datasource.cache.CacheSpan

import java.util.Comparator

import kotlin.Pair

class SortingComparator(private val kind: Int) : Comparator<Any> {
    override fun compare(t1: Any, t2: Any): Int {
        return when (kind) {
            0 -> {
                val node1 = t1 as LayoutNode
                val node2 = t2 as LayoutNode
                if (node1.Z != node2.Z) node1.Z.compareTo(node2.Z) else node1.v.compareTo(node2.v)
            }
            1 -> {
                val pair1 = t1 as Pair<*, *>
                // E.g. pairs with d=2, e=5 and d=1, e=7 give 3 - 6 = -3, so the first pair sorts
                // first.
                val pair2 = t2 as Pair<*, *>
                (pair1.e as Number).toInt() - (pair1.d as Number).toInt() -
                        ((pair2.e as Number).toInt() - (pair2.d as Number).toInt())
            }
            else -> {
                val span1 = t1 as CacheSpan
                val span2 = t2 as CacheSpan
                if (span1.i - span2.i == 0L) span1.compareTo(span2) else if (span1.i < span2.i) -1 else 1
            }
        }
    }
}
