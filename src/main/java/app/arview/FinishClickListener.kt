/*
 * Finishes the host activity when a view is clicked; kind 0 and kind 1 reach it through a
 * fragment, and any other kind casts the target to the activity itself.
 */
package app.arview

import android.view.View

import li.yapp.sdk.features.ar.presentation.view.YLARCoreActivity
import li.yapp.sdk.features.ar.presentation.view.YLARCoreBaseFragment

class FinishClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val fragment = target as YLARCoreBaseFragment
                // requireActivity throws IllegalStateException if the fragment is not attached.
                fragment.requireActivity().finish()
            }
            1 -> {
                val fragment = target as YLARCoreBaseFragment
                // A detached fragment has a null activity, so the click then does nothing.
                fragment.activity?.finish()
            }
            else -> {
                val activity = target as YLARCoreActivity
                activity.finish()
            }
        }
    }
}
