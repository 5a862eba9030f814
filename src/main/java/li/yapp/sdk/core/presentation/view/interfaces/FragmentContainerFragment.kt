package li.yapp.sdk.core.presentation.view.interfaces

import li.yapp.sdk.interfaces.YLFragmentInFragment

/** The container screens of the main screen are the fragments that hold other fragments. */
typealias FragmentContainerFragment = YLFragmentInFragment
