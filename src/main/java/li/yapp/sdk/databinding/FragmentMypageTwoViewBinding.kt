/*
 * Inflates the two-pane layout and finds the two pane containers, the background view and its
 * image view beneath the root. The constructor is private, so inflate is the only way to get one.
 */
package li.yapp.sdk.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import li.yapp.sdk.R

/** Binding of fragment_mypage_two_view.xml: the two web panes' containers over the blurred background. */
class FragmentMypageTwoViewBinding private constructor(private val root: View) : ViewBinding {
    val viewContainer1: View = root.findViewById(R.id.view_container1)
    val viewContainer2: View = root.findViewById(R.id.view_container2)
    val mypageBackground: View = root.findViewById(R.id.mypage_background)
    val mypageBackgroundImage: ImageView = root.findViewById(R.id.mypage_background_image)

    override fun getRoot(): View = root

    companion object {
        /**
         * parent may be null; if attachToParent is true and parent is non-null, the inflater
         * returns parent, so every lookup then runs from the parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentMypageTwoViewBinding(inflater.inflate(R.layout.fragment_mypage_two_view, parent, attachToParent))
    }
}
