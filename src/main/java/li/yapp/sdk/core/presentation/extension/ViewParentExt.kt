package li.yapp.sdk.core.presentation.extension

import android.view.View
import kotlin.reflect.KClass

/** The nearest view above this one that is a [klass] (the web screen looks for the pager it sits in). */
fun View.findParentByClass(klass: KClass<*>): View? {
    var parent = parent
    while (parent is View) {
        if (klass.isInstance(parent)) return parent
        parent = parent.parent
    }
    return null
}
